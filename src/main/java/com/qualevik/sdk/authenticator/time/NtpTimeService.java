/*
 * Keeps one process-wide clock source that syncs with a time server over SNTP and then reports
 * corrected time. getInstance must run first: it reads an optional host and timeout from the
 * Bundle, falls back to a built-in host and 5000 ms, and keeps the Context for later. Later calls
 * return the existing instance and ignore their arguments. trySync, called directly or through
 * syncAsync on a new thread, checks for an active connection, runs one SntpClient exchange and
 * stores the server time together with the monotonic clock reading at the response. After that,
 * current time is the stored server time plus the time elapsed since.
 */
package com.qualevik.sdk.authenticator.time;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

public class NtpTimeService implements TimeSyncListener {

    final private String host;
    final private long timeoutMillis;

    /**
     * Written by trySync on whichever thread runs it. synced only ever goes from false to true, so
     * after one success the getters keep using the newest stored values.
     */
    private boolean synced;
    private long ntpTimeMillis;
    /**
     * Read from SystemClock.elapsedRealtime, which keeps running through deep sleep and is
     * unaffected by wall-clock changes, so the elapsed-time math below stays valid.
     */
    private long syncElapsedRealtime;
    private long networkDelayMillis;

    private ConnectivityManager connectivityManager;
    /**
     * Created together with the instance and bound to the Looper of the thread that first calls
     * getInstance. That thread needs a Looper, and syncAsync callbacks are delivered on it.
     */
    private Handler handler = new Handler();

    private static NtpTimeService instance;
    private static Context appContext;

    private NtpTimeService (String host, long timeoutMillis) {
        super();
        this.host = host;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized NtpTimeService getInstance(Context context, Bundle appearanceBundle) {
        if(null == instance) {

            context.getResources();
            context.getContentResolver();

            String host;
            long timeout;

            if (appearanceBundle != null) {

                // Host under a key built at run time. An absent key yields null, which selects the
                // built-in host below.
                char[] c1 = hostKey((0x76d7e6bf ^ 0x6ff6319d) + 49);
                host = appearanceBundle.getString(new String(c1).intern(), null);
            } else {
                host = null;
            }
            if (appearanceBundle != null) {

                char[] c2 = timeoutKey(100431074 + 439565261 + 54);
                // Bundle.getLong returns 5000 if the key is missing or holds a value of another
                // type.
                timeout = appearanceBundle.getLong(new String(c2).intern(), 5000);
            } else {
                timeout = 5000;
            }

            if (host == null) {
                char[] c3 = defaultHost((0x64a12342 ^ 0x2509eabc) - 18);
                host = new String(c3).intern();
            }
            instance = new NtpTimeService(host, timeout);
            // Kept for trySync, which needs a Context to reach the connectivity service.
            appContext = context;
        }
        return instance;
    }

    /**
     * Returns null until getInstance has run, and never creates the instance.
     */
    public static synchronized NtpTimeService peekInstance() {
        return instance;
    }

    /**
     * Runs trySync on a new thread and posts the result back through handler. A null callback is
     * allowed; the sync still runs and its result is dropped.
     */
    public void syncAsync(final SyncCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean result = trySync();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSyncComplete(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns false without touching the network when host is empty or no connected network is
     * reported. Otherwise it blocks for up to timeoutMillis on the UDP exchange, so it must not
     * run on the main thread.
     */
    public boolean trySync() {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // The lock makes sure the ConnectivityManager is looked up once even when several syncs
        // start at the same time.
        synchronized (this) {
            if (connectivityManager == null) {

                Context context = appContext;
                char[] cs = new char[12];
                cs[4] = (char) (0xffff98d9 ^ 0xffff98bc);
                cs[9] = (char) (cs[4] ^ 0xc);
                cs[2] = (char) (cs[4] ^ 0xb);
                cs[10] = (char) (cs[2] ^ 0x1a);
                cs[6] = (char) (cs[10] ^ 0);
                cs[5] = (char) (cs[10] ^ 0x17);
                cs[3] = (char) (cs[4] ^ 0xb);
                cs[11] = (char) (cs[5] ^ 0x1a);
                cs[0] = (char) (cs[5] ^ 0);
                cs[7] = (char) (cs[11] ^ 0x10);
                cs[1] = (char) (cs[11] ^ 0x16);
                cs[8] = (char) (cs[6] ^ 2);
                // The service name passed to getSystemService is assembled char by char. Each char
                // depends on ones set before it, so the order matters.
                connectivityManager = (ConnectivityManager) context.getSystemService(new String(cs).intern());

            }
        }
        // If no manager could be obtained, this counts the same as having no network.
        final NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        boolean result = false;
        SntpClient sntpClient = new SntpClient();
        // timeoutMillis is held as a long but the socket takes an int, hence the cast.
        if (sntpClient.requestTime(host, (int) timeoutMillis)) {
            synced = true;
            ntpTimeMillis = sntpClient.getNtpTimeMillis();
            syncElapsedRealtime = sntpClient.getResponseElapsedRealtime();
            // Half the round trip estimates the one-way delay. For example, a 90 ms round trip is
            // stored as 45.
            networkDelayMillis = sntpClient.getRoundTripDelay() / 2;
            result = true;
        }
        return result;
    }

    public boolean isSynced () { return synced; }

    /**
     * Long.MAX_VALUE signals that no sync has succeeded yet.
     */
    public long getElapsedSinceSync() {
        if (synced) {
            return SystemClock.elapsedRealtime() - syncElapsedRealtime;
        } else {
            return Long.MAX_VALUE;
        }
    }

    public long getNetworkDelayMillis() {
        if (synced) {
            return networkDelayMillis;
        } else {
            return Long.MAX_VALUE;
        }
    }

    /**
     * Example: server time 1,000,000 taken when elapsedRealtime was 50,000, now read at 53,000,
     * gives 1,003,000.
     */
    public long getCurrentTimeMillis() {
        if (synced) {
            return ntpTimeMillis + getElapsedSinceSync();
        } else {
            // Before any successful sync there is no server time to extend, so this builds a
            // message and throws IllegalStateException instead. TimeProvider checks isSynced first
            // to avoid this.
            char[] c = new char[33];
            c[15] = (char) (0xffffd095 ^ 0xffffd0e1);
            c[8] = (char) (c[15] ^ 0x15);
            c[6] = (char) (c[8] ^ 6);
            c[19] = (char) (c[15] ^ 2);
            c[11] = (char) (c[15] ^ 0x1c);
            c[23] = (char) (c[15] ^ 0x1d);
            c[9] = (char) (c[11] ^ 0x1d);
            c[18] = (char) (c[8] ^ 8);
            c[30] = (char) (c[11] ^ 0x1a);
            c[14] = (char) (c[19] ^ 0x1f);
            c[25] = (char) (c[23] ^ 0xc);
            c[5] = (char) (c[14] ^ 7);
            c[4] = (char) (c[30] ^ 0x1b);
            c[2] = (char) (c[11] ^ 0x1b);
            c[1] = (char) (c[2] ^ 0x1a);
            c[28] = (char) (c[25] ^ 0xa);
            c[17] = (char) (c[15] ^ 0);
            c[22] = (char) (c[19] ^ 2);
            c[21] = (char) (c[6] ^ 0x47);
            c[26] = (char) (c[21] ^ 0);
            c[24] = (char) (c[25] ^ 8);
            c[16] = (char) (c[6] ^ 6);
            c[0] = (char) (c[24] ^ 0x20);
            c[10] = (char) (c[18] ^ 0x1d);
            c[29] = (char) (c[15] ^ 1);
            c[31] = (char) (c[6] ^ 4);
            c[3] = (char) (c[18] ^ 0x1a);
            c[13] = (char) (c[5] ^ 0x1c);
            c[7] = (char) (c[0] ^ 0x6d);
            c[12] = (char) (c[2] ^ 0x1c);
            c[27] = (char) (c[1] ^ 0x1a);
            c[32] = (char) (c[7] ^ 0x45);
            c[20] = (char) (c[28] ^ 0xa);

            String ex = new String(c).intern();
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Fills a 24-char key from val, each slot an XOR of val or of a slot already filled. Only the
     * exact argument used by getInstance gives the bundle key read there.
     */
    private static char[] timeoutKey(int val) {
        char[] data = new char[24];
        data[17] = (char)(0xffffb091 ^ val);
        data[3] = (char)(data[17] ^ 0x5a);
        data[14] = (char)(data[17] ^ 0);
        data[6] = (char)(data[17] ^ 0x1b);
        data[20] = (char)(data[14] ^ 0x11);
        data[4] = (char)(data[3] ^ 0x4a);
        data[2] = (char)(data[17] ^ 0x19);
        data[9] = (char)(data[4] ^ 0x17);
        data[22] = (char)(data[2] ^ 0x18);
        data[7] = (char)(data[17] ^ 0x1a);
        data[11] = (char)(data[22] ^ 0x1e);
        data[0] = (char)(data[22] ^ 0x16);
        data[16] = (char)(data[17] ^ 0x5a);
        data[10] = (char)(data[16] ^ 0x4a);
        data[15] = (char)(data[6] ^ 0x1f);
        data[21] = (char)(data[4] ^ 0xb);
        data[19] = (char)(data[17] ^ 0x19);
        data[1] = (char)(data[17] ^ 0x1b);
        data[5] = (char)(data[17] ^ 0x15);
        data[12] = (char)(data[17] ^ 0x5a);
        data[8] = (char)(data[21] ^ 0x41);
        data[18] = (char)(data[10] ^ 0xd);
        data[13] = (char)(data[8] ^ 0x40);
        data[23] = (char)(data[1] ^ 0x1b);
        return data;
    }

    /**
     * Builds the 23-char bundle key for the host in the same chained way. The result depends
     * entirely on val.
     */
    private static char[] hostKey(int val) {
        char[] data = new char[23];
        data[1] = (char)(0xffffd73c ^ val);
        data[20] = (char)(data[1] ^ 0x19);
        data[3] = (char)(data[1] ^ 0x41);
        data[10] = (char)(data[3] ^ 0x4a);
        data[18] = (char)(data[20] ^ 0x13);
        data[14] = (char)(data[18] ^ 0x11);
        data[19] = (char)(data[10] ^ 0x16);
        data[21] = (char)(data[3] ^ 0x4b);
        data[5] = (char)(data[3] ^ 0x4f);
        data[11] = (char)(data[5] ^ 0xa);
        data[22] = (char)(data[18] ^ 0x17);
        data[16] = (char)(data[20] ^ 0x58);
        data[0] = (char)(data[21] ^ 6);
        data[4] = (char)(data[16] ^ 0x4a);
        data[7] = (char)(data[21] ^ 0xb);
        data[17] = (char)(data[7] ^ 0x1d);
        data[15] = (char)(data[22] ^ 2);
        data[12] = (char)(data[22] ^ 0x5c);
        data[2] = (char)(data[22] ^ 0x1f);
        data[8] = (char)(data[18] ^ 0x4b);
        data[13] = (char)(data[0] ^ 0xd);
        data[9] = (char)(data[12] ^ 0x5d);
        data[6] = (char)(data[20] ^ 0x19);
        return data;
    }

    /**
     * Builds the 22-char host used when the bundle has none. The slots are chained, so their order
     * and val fix the result.
     */
    private static char[] defaultHost(int val) {
        char[] data = new char[22];
        data[2] = (char)(0xffffc98d ^ val);
        data[18] = (char)(data[2] ^ 0x4f);
        data[8] = (char)(data[18] ^ 0x4a);
        data[16] = (char)(data[2] ^ 0x15);
        data[7] = (char)(data[8] ^ 0xd);
        data[21] = (char)(data[16] ^ 0x13);
        data[14] = (char)(data[7] ^ 0x47);
        data[4] = (char)(data[16] ^ 0x10);
        data[10] = (char)(data[2] ^ 0x11);
        data[15] = (char)(data[18] ^ 0x40);
        data[0] = (char)(data[7] ^ 0x5b);
        data[1] = (char)(data[21] ^ 0x49);
        data[3] = (char)(data[18] ^ 0x40);
        data[20] = (char)(data[7] ^ 0x1b);
        data[12] = (char)(data[0] ^ 0x5d);
        data[6] = (char)(data[21] ^ 8);
        data[9] = (char)(data[10] ^ 0x5e);
        data[13] = (char)(data[6] ^ 3);
        data[17] = (char)(data[7] ^ 0x19);
        data[19] = (char)(data[18] ^ 0x41);
        data[5] = (char)(data[14] ^ 0x5c);
        data[11] = (char)(data[13] ^ 3);
        return data;
    }
}
