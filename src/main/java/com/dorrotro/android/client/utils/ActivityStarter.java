package com.dorrotro.android.client.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorrotro.android.client.asm.core.AuthenticatorUI;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts a matcher activity and blocks the calling (binder) thread until the activity hands back
 * its result through {@link #setResult}. The activity finds its input with {@link #getInParams}
 * under the lock id it receives in the AuthenticatorUI.KEY_LOCK_ID extra.
 */
public class ActivityStarter {

    private static final long TIMEOUT_SECONDS = 120;
    private static final AtomicInteger nextLockId = new AtomicInteger(0);
    private static final Map<Integer, Pending> pending = new ConcurrentHashMap<>();

    private static class Pending {
        final Object inParams;
        final int requestCode;
        final CountDownLatch done = new CountDownLatch(1);
        volatile Object result;

        Pending(Object inParams, int requestCode) {
            this.inParams = inParams;
            this.requestCode = requestCode;
        }
    }

    /**
     * Returns the activity's result, or null when it gave none in time. Must not be called on the
     * main thread, which the started activity needs.
     */
    public static Object startActivityForResult(Context context, Intent intent, Object inParams, int requestCode) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.e("ActivityStarter", "startActivityForResult called on the main thread");
            return null;
        }
        int lockId = nextLockId.incrementAndGet();
        Pending p = new Pending(inParams, requestCode);
        pending.put(lockId, p);
        try {
            intent.putExtra(AuthenticatorUI.KEY_LOCK_ID, lockId);
            context.startActivity(intent);
            p.done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            return p.result;
        } catch (InterruptedException e) {
            return null;
        } finally {
            pending.remove(lockId);
        }
    }

    public static Object getInParams(int lockId) {
        Pending p = pending.get(lockId);
        return p == null ? null : p.inParams;
    }

    public static void setResult(int lockId, Object result) {
        Pending p = pending.get(lockId);
        if (p != null) {
            p.result = result;
            p.done.countDown();
        }
    }
}
