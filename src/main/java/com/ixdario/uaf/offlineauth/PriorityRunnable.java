package com.ixdario.uaf.offlineauth;

import android.os.Process;

/**
 * Runs a task after setting the running thread's priority (the thread factories wrap each task in
 * one).
 */
final class PriorityRunnable implements Runnable {

    private final Runnable runnable;
    private final int priority;

    PriorityRunnable(Runnable runnable, int priority) {
        this.runnable = runnable;
        this.priority = priority;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(priority);
        runnable.run();
    }
}
