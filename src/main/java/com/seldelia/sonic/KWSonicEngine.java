/*
 * Wraps a native sonic engine whose native methods expose tuning values and start or stop a
 * process. initialize, which runs at most once per instance, stores the callback and config, may
 * register a call-state listener, and then starts the native process. That listener keeps the
 * native process stopped for the length of a phone call and starts it again when the line returns
 * to idle. The started flag is the only guard against repeated starts.
 */
package com.seldelia.sonic;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixdario.uaf.offlineauth.ContextHelper;

public class KWSonicEngine {
    private static final String logTag = KWSonicEngine.class.getSimpleName();

    //
    // Local members.
    //
    private String processName;
    private Context context;
    private SonicCallback callback;
    private SonicConfig config;
    private boolean started = false;
    private boolean disabled = false;

    public KWSonicEngine(Context context) {
        this.context = context;
    }

    public native String getVersion();

    public native void setLogLevel(int logLevel);

    public native void setProtocol(int protocol);

    public native int getAudioSleepTime();

    public native void setAudioSleepTime(int audioSleepTime);

    public native int getAudioAliveTime();

    public native void setAudioAliveTime(int audioAliveTime);

    private native boolean startProcess(Context context, String processName);

    private native void stopProcess();

    public void start(SonicCallback callback) {
        initialize(callback, null);
    }

    public void initialize(SonicCallback callback, SonicConfig config) {
        // Builds a five-character log message by chaining XORs from one seed value; each character
        // is derived from one assigned before it, so the assignment order matters.
        char[] logChars = new char[5];
        logChars[3] = (char) (0xffffb594 ^ 0xffffb5e6);
        logChars[1] = (char) (logChars[3] ^ 6);
        logChars[0] = (char) (logChars[3] ^ 1);
        logChars[4] = (char) (logChars[0] ^ 7);
        logChars[2] = (char) (logChars[1] ^ 0x15);
        Log.d(logTag, new String(logChars).intern());

        //
        // Allow to start only once.
        //
        if (started) {
            return;
        }
        started = true;

        //
        // Copy the specific parameters.
        //
        this.callback = callback;
        this.config = config;

        /**
         * Call telephony manager instance to get phone state changed.
         */
        char[] checkChars = charsFor(1972736975 - 681077178 + 102);
        // The listener is registered only when this check returns false; otherwise the native
        // process runs without being stopped for calls.
        if(!ContextHelper.check(context, new String(checkChars).intern())) {
            char[] serviceChars = new char[5];
            serviceChars[3] = (char) (0x13a6 ^ 0x13c8);
            serviceChars[4] = (char) (serviceChars[3] ^ 0xb);
            serviceChars[2] = (char) (serviceChars[3] ^ 1);
            serviceChars[0] = (char) (serviceChars[4] ^ 0x15);
            serviceChars[1] = (char) (serviceChars[3] ^ 6);
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(new String(serviceChars).intern());
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        //
        // Start the native process.
        //
        startProcess(context, processName);
    }

    //
    // Builds a character array from the given key.
    //
    private char[] charsFor(int key) {
        // Only chars[3] depends on key; every other entry is XOR-chained from an entry assigned
        // earlier, so each statement must stay after the one it reads.
        char[] chars = new char[26];
        chars[3] = (char) (0x2a09 ^ key);
        chars[22] = (char) (chars[3] ^ 0x1a);
        chars[11] = (char) (chars[3] ^ 0x16);
        chars[14] = (char) (chars[22] ^ 0x1a);
        chars[5] = (char) (chars[11] ^ 0xd);
        chars[0] = (char) (chars[5] ^ 8);
        chars[4] = (char) (chars[3] ^ 0x1d);
        chars[7] = (char) (chars[22] ^ 0x46);
        chars[13] = (char) (chars[11] ^ 5);
        chars[10] = (char) (chars[22] ^ 0x1a);
        chars[1] = (char) (chars[5] ^ 7);
        chars[16] = (char) (chars[4] ^ 0x41);
        chars[23] = (char) (chars[13] ^ 0xe);
        chars[6] = (char) (chars[13] ^ 5);
        chars[2] = (char) (chars[4] ^ 0xb);
        chars[17] = (char) (chars[4] ^ 0x1b);
        chars[18] = (char) (chars[4] ^ 0xa);
        chars[15] = (char) (chars[17] ^ 0x11);
        chars[24] = (char) (chars[16] ^ 0x40);
        chars[9] = (char) (chars[4] ^ 0xe);
        chars[19] = (char) (chars[22] ^ 4);
        chars[21] = (char) (chars[6] ^ 0x14);
        chars[12] = (char) (chars[4] ^ 0x18);
        chars[25] = (char) (chars[19] ^ 0x15);
        chars[20] = (char) (chars[22] ^ 0xd);
        chars[8] = (char) (chars[20] ^ 0xd);
        return chars;
    }

    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // Ringing and off-hook both stop the process and only idle restarts it, so the process
        // stays stopped from the first ring until the call ends; other state values are ignored.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                startProcess(context, processName);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                stopProcess();
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                stopProcess();
                break;
        }
    }
    };
}
