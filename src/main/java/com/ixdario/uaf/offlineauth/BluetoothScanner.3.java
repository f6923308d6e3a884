package com.ixdario.uaf.offlineauth;

import android.annotation.TargetApi;
import android.os.Build;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * TargetApi only tells lint to accept API calls up to that level in this class. Newer Bluetooth
 * features are guarded at run time by the SDK_INT check in reportStatus.
 */
@ TargetApi (Build.VERSION_CODES.ECLAIR)
public class BluetoothScanner
{
    // One minute in milliseconds: 60 * 1000 = 60000. checkTimeout persists only when strictly more
    // than this has passed since mLastPersistTime.
    private static final long PERSIST_INTERVAL = 60 * 1000L;

    /**
     * This scanner's listener
     */
    private BeaconListener mListener;

    /**
     * Flag indicating whether this scanner is running
     */
    private boolean mRunning = false;

    private long mStartTime = 0L;

    private long mEndTime = 0L;

    /**
     * The timestamp of the last status report
     */
    private long mLastReportTime = 0L;

    /**
     * The number of status reports made so far
     */
    private int mReportCount = 0;

    private int mErrorCount = 0;

    /**
     * The timestamp of the last persist call
     */
    private long mLastPersistTime = 0L;

    // A set keeps each record string once, so duplicates collapse and the logged size counts
    // distinct records only.
    private final Set<String> mBluetoothRecords = new HashSet<>();

    // Callback with no arguments. checkTimeout invokes it once per report when it is set.
    public interface BeaconListener
    {
        void execute();
    }

    /**
     * Reports the status of the scanner and calls checkTimeout afterwards.
     */
    public void reportStatus()
    {
        // API 18 is where Bluetooth Low Energy became available. Below it the method logs and
        // returns early, so the report time, report count, scan start, listener and persist are
        // all skipped.
        if (Build.VERSION.SDK_INT < 18)
        {
            // The log tag and message are built one character at a time. Each entry is derived
            // from an entry assigned on an earlier line, so these lines cannot be reordered
            // without changing the text.
            char[] cs = new char[22];
            cs[9] = (char) (0x3dc5 ^ 0x3d86);
            cs[6] = (char) (cs[9] ^ 0x2c);
            cs[5] = (char) (cs[6] ^ 0);
            cs[0] = (char) (cs[5] ^ 0x2d);
            cs[7] = (char) (cs[5] ^ 0x1b);
            cs[11] = (char) (cs[9] ^ 0x22);
            cs[4] = (char) (cs[9] ^ 0x37);
            cs[2] = (char) (cs[0] ^ 0x37);
            cs[15] = (char) (cs[4] ^ 0x11);
            cs[10] = (char) (cs[6] ^ 0x1d);
            cs[3] = (char) (cs[2] ^ 0x10);
            cs[14] = (char) (cs[15] ^ 0x37);
            cs[1] = (char) (cs[11] ^ 0xd);
            cs[20] = (char) (cs[5] ^ 0xa);
            cs[8] = (char) (cs[7] ^ 0x1c);
            cs[18] = (char) (cs[1] ^ 0);
            cs[21] = (char) (cs[20] ^ 0x17);
            cs[17] = (char) (cs[18] ^ 3);
            cs[13] = (char) (cs[4] ^ 0x1c);
            cs[16] = (char) (cs[5] ^ 0x1c);
            cs[19] = (char) (cs[0] ^ 0x34);
            cs[12] = (char) (cs[13] ^ 0x1b);
            String s = new String(cs).intern();
            char[] cs1 = new char[59];
            cs1[30] = (char) (0x745c ^ 0x7470);
            cs1[0] = (char) (cs1[30] ^ 0x65);
            cs1[29] = (char) (cs1[0] ^ 0x71);
            cs1[17] = (char) (cs1[30] ^ 0x4e);
            cs1[52] = (char) (cs1[0] ^ 0x39);
            cs1[42] = (char) (cs1[17] ^ 0x27);
            cs1[24] = (char) (cs1[17] ^ 0x23);
            cs1[3] = (char) (cs1[52] ^ 0x1f);
            cs1[15] = (char) (cs1[0] ^ 0x3a);
            cs1[50] = (char) (cs1[15] ^ 6);
            cs1[11] = (char) (cs1[3] ^ 0xe);
            cs1[37] = (char) (cs1[11] ^ 0x12);
            cs1[56] = (char) (cs1[11] ^ 4);
            cs1[20] = (char) (cs1[42] ^ 0x2a);
            cs1[35] = (char) (cs1[37] ^ 0x12);
            cs1[32] = (char) (cs1[17] ^ 0);
            cs1[26] = (char) (cs1[37] ^ 0x3a);
            cs1[8] = (char) (cs1[30] ^ 0xc);
            cs1[53] = (char) (cs1[11] ^ 0xe);
            cs1[4] = (char) (cs1[32] ^ 0x10);
            cs1[27] = (char) (cs1[32] ^ 0x42);
            cs1[54] = (char) (cs1[20] ^ 0x1d);
            cs1[10] = (char) (cs1[53] ^ 0x1d);
            cs1[28] = (char) (cs1[4] ^ 0x43);
            cs1[31] = (char) (cs1[4] ^ 0x52);
            cs1[57] = (char) (cs1[53] ^ 0xb);
            cs1[23] = (char) (cs1[11] ^ 0x41);
            cs1[14] = (char) (cs1[57] ^ 1);
            cs1[44] = (char) (cs1[42] ^ 0x2c);
            cs1[45] = (char) (cs1[54] ^ 1);
            cs1[2] = (char) (cs1[3] ^ 1);
            cs1[12] = (char) (cs1[0] ^ 0x3a);
            cs1[58] = (char) (cs1[10] ^ 0x5c);
            cs1[18] = (char) (cs1[3] ^ 0xa);
            cs1[1] = (char) (cs1[15] ^ 0x14);
            cs1[43] = (char) (cs1[11] ^ 0x41);
            cs1[36] = (char) (cs1[53] ^ 0x1a);
            cs1[7] = (char) (cs1[31] ^ 0x47);
            cs1[41] = (char) (cs1[44] ^ 0x25);
            cs1[9] = (char) (cs1[41] ^ 0x2f);
            cs1[38] = (char) (cs1[7] ^ 2);
            cs1[19] = (char) (cs1[52] ^ 0x16);
            cs1[51] = (char) (cs1[4] ^ 2);
            cs1[47] = (char) (cs1[12] ^ 6);
            cs1[55] = (char) (cs1[54] ^ 6);
            cs1[21] = (char) (cs1[44] ^ 0x1b);
            cs1[13] = (char) (cs1[17] ^ 0xa);
            cs1[46] = (char) (cs1[0] ^ 0x69);
            cs1[48] = (char) (cs1[36] ^ 0x1b);
            cs1[39] = (char) (cs1[8] ^ 0);
            cs1[22] = (char) (cs1[4] ^ 0x17);
            cs1[33] = (char) (cs1[22] ^ 0);
            cs1[40] = (char) (cs1[32] ^ 0x20);
            cs1[16] = (char) (cs1[24] ^ 0x61);
            cs1[25] = (char) (cs1[24] ^ 0x11);
            cs1[5] = (char) (cs1[56] ^ 0xc);
            cs1[49] = (char) (cs1[2] ^ 0x1d);
            cs1[6] = (char) (cs1[41] ^ 0x22);
            cs1[34] = (char) (cs1[28] ^ 0x52);
            Logger3.error(s, new String(cs1).intern());
            return;
        }
        // Same construction as above for the tag and message of the debug line below. Every index
        // of the array is assigned before the String is created.
        char[] cs = new char[22];
        cs[10] = (char) (0xffff83e5 ^ 0xffff8397);
        cs[3] = (char) (cs[10] ^ 0x17);
        cs[7] = (char) (cs[10] ^ 6);
        cs[12] = (char) (cs[10] ^ 1);
        cs[15] = (char) (cs[12] ^ 0x16);
        cs[9] = (char) (cs[3] ^ 0x26);
        cs[11] = (char) (cs[15] ^ 4);
        cs[13] = (char) (cs[9] ^ 0x2b);
        cs[0] = (char) (cs[9] ^ 1);
        cs[4] = (char) (cs[11] ^ 0x15);
        cs[16] = (char) (cs[13] ^ 0x1b);
        cs[8] = (char) (cs[7] ^ 0x1c);
        cs[5] = (char) (cs[11] ^ 0xe);
        cs[17] = (char) (cs[11] ^ 0xe);
        cs[1] = (char) (cs[10] ^ 0x1e);
        cs[18] = (char) (cs[8] ^ 4);
        cs[6] = (char) (cs[18] ^ 3);
        cs[19] = (char) (cs[3] ^ 0x13);
        cs[14] = (char) (cs[13] ^ 0x3a);
        cs[20] = (char) (cs[1] ^ 9);
        cs[21] = (char) (cs[11] ^ 0x13);
        cs[2] = (char) (cs[16] ^ 6);
        String s = new String(cs).intern();
        char[] cs1 = new char[31];
        cs1[6] = (char) (0xffffba8c ^ 0xffffbae3);
        cs1[23] = (char) (cs1[6] ^ 0xb);
        cs1[16] = (char) (cs1[6] ^ 0x4f);
        cs1[1] = (char) (cs1[23] ^ 8);
        cs1[2] = (char) (cs1[16] ^ 0x55);
        cs1[5] = (char) (cs1[6] ^ 0);
        cs1[9] = (char) (cs1[1] ^ 0x3f);
        cs1[13] = (char) (cs1[6] ^ 6);
        cs1[14] = (char) (cs1[6] ^ 0xc);
        cs1[20] = (char) (cs1[5] ^ 0x1c);
        cs1[8] = (char) (cs1[13] ^ 1);
        cs1[10] = (char) (cs1[8] ^ 0xd);
        cs1[3] = (char) (cs1[20] ^ 0x16);
        cs1[21] = (char) (cs1[14] ^ 0xb);
        cs1[26] = (char) (cs1[3] ^ 0);
        cs1[28] = (char) (cs1[8] ^ 0x1c);
        cs1[7] = (char) (cs1[13] ^ 0x1d);
        cs1[4] = (char) (cs1[1] ^ 0x18);
        cs1[12] = (char) (cs1[1] ^ 0x1a);
        cs1[30] = (char) (cs1[1] ^ 8);
        cs1[19] = (char) (cs1[9] ^ 0x32);
        cs1[25] = (char) (cs1[21] ^ 0x1c);
        cs1[29] = (char) (cs1[5] ^ 0xa);
        cs1[17] = (char) (cs1[16] ^ 0x43);
        cs1[27] = (char) (cs1[9] ^ 0x30);
        cs1[22] = (char) (cs1[19] ^ 0x41);
        cs1[18] = (char) (cs1[1] ^ 0x1e);
        cs1[15] = (char) (cs1[21] ^ 0xd);
        cs1[11] = (char) (cs1[3] ^ 0x17);
        cs1[0] = (char) (cs1[21] ^ 0x2a);
        cs1[24] = (char) (cs1[1] ^ 9);
        Logger3.debug(s, new String(cs1).intern());
        // The record count is logged only when at least one record exists. An empty set produces
        // no info line.
        if (mBluetoothRecords.size() > 0)
        {
            char[] cs2 = new char[22];
            cs2[18] = (char) (0x12e3 ^ 0x128f);
            cs2[9] = (char) (cs2[18] ^ 0x2f);
            cs2[14] = (char) (cs2[9] ^ 0x11);
            cs2[0] = (char) (cs2[14] ^ 0x10);
            cs2[15] = (char) (cs2[14] ^ 0x37);
            cs2[12] = (char) (cs2[15] ^ 0x16);
            cs2[1] = (char) (cs2[18] ^ 0);
            cs2[10] = (char) (cs2[1] ^ 0x1e);
            cs2[2] = (char) (cs2[18] ^ 0x19);
            cs2[8] = (char) (cs2[1] ^ 4);
            cs2[3] = (char) (cs2[15] ^ 0);
            cs2[19] = (char) (cs2[10] ^ 4);
            cs2[21] = (char) (cs2[8] ^ 0x1a);
            cs2[7] = (char) (cs2[14] ^ 0x26);
            cs2[5] = (char) (cs2[2] ^ 0x1a);
            cs2[4] = (char) (cs2[1] ^ 0x18);
            cs2[16] = (char) (cs2[8] ^ 0x1b);
            cs2[6] = (char) (cs2[4] ^ 0x1b);
            cs2[20] = (char) (cs2[19] ^ 0x13);
            cs2[11] = (char) (cs2[4] ^ 0x15);
            cs2[13] = (char) (cs2[20] ^ 0xd);
            cs2[17] = (char) (cs2[5] ^ 0);
            String s1 = new String(cs2).intern();
            char[] cs3 = new char[44];
            cs3[41] = (char) (0x4145 ^ 0x4165);
            cs3[37] = (char) (cs3[41] ^ 0x41);
            cs3[17] = (char) (cs3[37] ^ 9);
            cs3[30] = (char) (cs3[37] ^ 0xf);
            cs3[36] = (char) (cs3[30] ^ 0x1c);
            cs3[26] = (char) (cs3[17] ^ 0x48);
            cs3[9] = (char) (cs3[30] ^ 0x2c);
            cs3[4] = (char) (cs3[26] ^ 0x49);
            cs3[38] = (char) (cs3[37] ^ 0x12);
            cs3[40] = (char) (cs3[30] ^ 0x54);
            cs3[6] = (char) (cs3[40] ^ 0x59);
            cs3[0] = (char) (cs3[37] ^ 0x25);
            cs3[14] = (char) (cs3[26] ^ 0x4f);
            cs3[19] = (char) (cs3[30] ^ 0xa);
            cs3[10] = (char) (cs3[37] ^ 0xd);
            cs3[31] = (char) (cs3[41] ^ 0);
            cs3[18] = (char) (cs3[6] ^ 0x43);
            cs3[32] = (char) (cs3[36] ^ 0x13);
            cs3[7] = (char) (cs3[10] ^ 0x18);
            cs3[24] = (char) (cs3[14] ^ 0xa);
            cs3[23] = (char) (cs3[32] ^ 2);
            cs3[35] = (char) (cs3[19] ^ 7);
            cs3[16] = (char) (cs3[4] ^ 0x1d);
            cs3[11] = (char) (cs3[14] ^ 0x1a);
            cs3[27] = (char) (cs3[17] ^ 0x1b);
            cs3[39] = (char) (cs3[26] ^ 0x48);
            cs3[12] = (char) (cs3[40] ^ 0x5f);
            cs3[22] = (char) (cs3[17] ^ 1);
            cs3[43] = (char) (cs3[17] ^ 0x1b);
            cs3[25] = (char) (cs3[26] ^ 0x53);
            cs3[13] = (char) (cs3[37] ^ 0x15);
            cs3[1] = (char) (cs3[7] ^ 0x1d);
            cs3[3] = (char) (cs3[6] ^ 0x17);
            cs3[28] = (char) (cs3[0] ^ 0x21);
            cs3[5] = (char) (cs3[30] ^ 0);
            cs3[42] = (char) (cs3[38] ^ 0x56);
            cs3[8] = (char) (cs3[7] ^ 0x54);
            cs3[34] = (char) (cs3[12] ^ 0x45);
            cs3[2] = (char) (cs3[27] ^ 0);
            cs3[20] = (char) (cs3[30] ^ 0xb);
            cs3[29] = (char) (cs3[17] ^ 0xd);
            cs3[15] = (char) (cs3[4] ^ 6);
            cs3[33] = (char) (cs3[32] ^ 0x15);
            cs3[21] = (char) (cs3[5] ^ 0x18);
            // The count is passed boxed as a separate argument rather than concatenated into the
            // message.
            Logger3.info(s1, new String(cs3).intern(), Integer.valueOf(mBluetoothRecords.size()));
        }
        // Uses wall-clock milliseconds, the same time base as System.currentTimeMillis in
        // checkTimeout. It is updated on every report whether or not a scan is already running.
        mLastReportTime = new Date().getTime();
        // This counts completed reports at API 18 and above only. As an int it would wrap negative
        // after 2147483647 calls.
        mReportCount++;
        // If a scan is already running, an error is logged instead of starting a second one.
        // Otherwise startScan is called.
        if (mRunning)
        {
            char[] cs2 = new char[22];
            cs2[20] = (char) (0xffffeb24 ^ 0xffffeb41);
            cs2[16] = (char) (cs2[20] ^ 0x16);
            cs2[18] = (char) (cs2[20] ^ 9);
            cs2[10] = (char) (cs2[16] ^ 1);
            cs2[15] = (char) (cs2[20] ^ 0);
            cs2[0] = (char) (cs2[10] ^ 0x30);
            cs2[5] = (char) (cs2[18] ^ 3);
            cs2[11] = (char) (cs2[5] ^ 0xe);
            cs2[7] = (char) (cs2[10] ^ 6);
            cs2[3] = (char) (cs2[16] ^ 0x16);
            cs2[6] = (char) (cs2[0] ^ 0x2d);
            cs2[14] = (char) (cs2[0] ^ 0x10);
            cs2[12] = (char) (cs2[6] ^ 0x1c);
            cs2[13] = (char) (cs2[5] ^ 7);
            cs2[19] = (char) (cs2[7] ^ 2);
            cs2[9] = (char) (cs2[16] ^ 0x30);
            cs2[21] = (char) (cs2[6] ^ 0x1d);
            cs2[8] = (char) (cs2[20] ^ 0xd);
            cs2[17] = (char) (cs2[8] ^ 7);
            cs2[4] = (char) (cs2[11] ^ 0x15);
            cs2[2] = (char) (cs2[3] ^ 0x10);
            cs2[1] = (char) (cs2[3] ^ 9);
            String s1 = new String(cs2).intern();
            char[] cs3 = new char[65];
            cs3[7] = (char) (0x4f9a ^ 0x4ffd);
            cs3[19] = (char) (cs3[7] ^ 4);
            cs3[3] = (char) (cs3[19] ^ 0xc);
            cs3[43] = (char) (cs3[19] ^ 0x10);
            cs3[46] = (char) (cs3[43] ^ 0x1f);
            cs3[2] = (char) (cs3[46] ^ 2);
            cs3[25] = (char) (cs3[46] ^ 0xe);
            cs3[28] = (char) (cs3[3] ^ 0xe);
            cs3[44] = (char) (cs3[19] ^ 0x43);
            cs3[10] = (char) (cs3[43] ^ 0x1f);
            cs3[9] = (char) (cs3[44] ^ 0x62);
            cs3[20] = (char) (cs3[2] ^ 0x1c);
            cs3[23] = (char) (cs3[43] ^ 0x1b);
            cs3[52] = (char) (cs3[25] ^ 0x42);
            cs3[63] = (char) (cs3[19] ^ 0x10);
            cs3[31] = (char) (cs3[19] ^ 6);
            cs3[21] = (char) (cs3[10] ^ 0xd);
            cs3[15] = (char) (cs3[2] ^ 1);
            cs3[45] = (char) (cs3[9] ^ 0x23);
            cs3[49] = (char) (cs3[15] ^ 0xe);
            cs3[26] = (char) (cs3[52] ^ 0x45);
            cs3[0] = (char) (cs3[28] ^ 0x28);
            cs3[8] = (char) (cs3[21] ^ 0x41);
            cs3[47] = (char) (cs3[0] ^ 0x3b);
            cs3[14] = (char) (cs3[9] ^ 0x2d);
            cs3[29] = (char) (cs3[9] ^ 0x37);
            cs3[12] = (char) (cs3[45] ^ 4);
            cs3[37] = (char) (cs3[10] ^ 0x1a);
            cs3[17] = (char) (cs3[7] ^ 0xf);
            cs3[53] = (char) (cs3[14] ^ 6);
            cs3[11] = (char) (cs3[63] ^ 6);
            cs3[57] = (char) (cs3[7] ^ 0x15);
            cs3[36] = (char) (cs3[19] ^ 0xc);
            cs3[62] = (char) (cs3[44] ^ 0x53);
            cs3[56] = (char) (cs3[26] ^ 0x15);
            cs3[50] = (char) (cs3[23] ^ 0xc);
            cs3[38] = (char) (cs3[62] ^ 0x16);
            cs3[22] = (char) (cs3[57] ^ 1);
            cs3[64] = (char) (cs3[10] ^ 0x42);
            cs3[4] = (char) (cs3[2] ^ 0x1c);
            cs3[18] = (char) (cs3[36] ^ 0x4f);
            cs3[13] = (char) (cs3[31] ^ 0x11);
            cs3[60] = (char) (cs3[57] ^ 0);
            cs3[54] = (char) (cs3[56] ^ 0x1e);
            cs3[42] = (char) (cs3[17] ^ 1);
            cs3[24] = (char) (cs3[3] ^ 0x4f);
            cs3[16] = (char) (cs3[7] ^ 0x13);
            cs3[34] = (char) (cs3[19] ^ 6);
            cs3[27] = (char) (cs3[34] ^ 6);
            cs3[33] = (char) (cs3[31] ^ 0x17);
            cs3[55] = (char) (cs3[14] ^ 0x4f);
            cs3[61] = (char) (cs3[57] ^ 0x17);
            cs3[35] = (char) (cs3[27] ^ 0);
            cs3[41] = (char) (cs3[20] ^ 0x52);
            cs3[58] = (char) (cs3[25] ^ 0xd);
            cs3[59] = (char) (cs3[38] ^ 2);
            cs3[1] = (char) (cs3[56] ^ 0x17);
            cs3[30] = (char) (cs3[3] ^ 0x1c);
            cs3[5] = (char) (cs3[9] ^ 0x2b);
            cs3[48] = (char) (cs3[56] ^ 0x15);
            cs3[51] = (char) (cs3[50] ^ 0x1d);
            cs3[32] = (char) (cs3[33] ^ 0x52);
            cs3[40] = (char) (cs3[61] ^ 0x1c);
            cs3[6] = (char) (cs3[10] ^ 2);
            cs3[39] = (char) (cs3[63] ^ 1);
            Logger3.error(s1, new String(cs3).intern());
        }
        else
        {
            startScan();
        }
        // Runs in both branches, so the listener and persist check follow every report that passes
        // the SDK check.
        checkTimeout();
    }

    /**
     * Returns {@code true} if this scanner is running; otherwise, {@code false} is returned.
     * 
     * @return if the scanner is running
     */
    public boolean isReportEnabled()
    {
        // Returns the running flag itself. reportStatus uses the same flag to decide between
        // logging an error and calling startScan.
        return mRunning;
    }

    // Runs after every report on API 18 and above. It calls the listener each time, not only when
    // a limit is exceeded, and then persists if the interval has elapsed.
    private void checkTimeout()
    {
        // The listener is optional; a null listener only skips the callback, and the persist check
        // still runs.
        if (mListener != null)
        {
            mListener.execute();
        }

        // mLastPersistTime starts at 0, so the first check always persists. An elapsed time of
        // exactly 60000 ms does not trigger, because the comparison is strict.
        if (System.currentTimeMillis() - mLastPersistTime > PERSIST_INTERVAL)
        {
            persist();
        }
    }
}
