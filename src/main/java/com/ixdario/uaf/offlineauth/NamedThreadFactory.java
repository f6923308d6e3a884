package com.ixdario.uaf.offlineauth;

import android.os.Process;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A {@link ThreadFactory} that creates a thread with a given name.
 */
public class NamedThreadFactory implements ThreadFactory {

    /**
     * Every thread from this factory gets the same name. Use NumberedThreadFactory when threads
     * must be told apart.
     */
    private final ThreadFactory defaultFactory;
    private final String threadName;
    private final int priority;

    /**
     * Creates a factory.
     *
     * @param name Is the name of the thread.
     */
    public NamedThreadFactory(String name) {
        // Callers always get the default priority, because the constructor that takes a priority
        // is private.
        this(name, Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * Creates a factory.
     *
     * @param name     Is the name of the thread.
     * @param priority Is the priority level, as defined by {@link Process}, e.g. {@link Process#THREAD_PRIORITY_BACKGROUND}.
     */
    private NamedThreadFactory(String name, int priority) {
        defaultFactory = Executors.defaultThreadFactory();
        // A null name fails here at construction rather than when a thread is created.
        threadName = Preconditions.checkNotNull(name, new String(new char[] {
        				(char) ((0x675d ^ 0x6733) ^ 0x20),
        				(char) ((0x675d ^ 0x6733) ^ 0xf),
        				(char) ((0x675d ^ 0x6733) ^ 0x3),
        				(char) ((0x675d ^ 0x6733) ^ 0xb),
        				(char) ((0x675d ^ 0x6733) ^ 0x4e),
        				(char) ((0x675d ^ 0x6733) ^ 0x3),
        				(char) ((0x675d ^ 0x6733) ^ 0x1b),
        				(char) ((0x675d ^ 0x6733) ^ 0x1d),
        				(char) ((0x675d ^ 0x6733) ^ 0x1a),
        				(char) ((0x675d ^ 0x6733) ^ 0x4e),
        				(char) (0x675d ^ 0x6733),
        				(char) ((0x675d ^ 0x6733) ^ 0x1),
        				(char) ((0x675d ^ 0x6733) ^ 0x1a),
        				(char) ((0x675d ^ 0x6733) ^ 0x4e),
        				(char) ((0x675d ^ 0x6733) ^ 0xc),
        				(char) ((0x675d ^ 0x6733) ^ 0xb),
        				(char) ((0x675d ^ 0x6733) ^ 0x4e),
        				(char) (0x675d ^ 0x6733),
        				(char) ((0x675d ^ 0x6733) ^ 0x1b),
        				(char) ((0x675d ^ 0x6733) ^ 0x2),
        				(char) ((0x675d ^ 0x6733) ^ 0x2)
        }).intern());
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // The stored priority is applied by wrapping the task in PriorityRunnable. The default
        // factory's thread name is then overwritten.
        Thread thread = defaultFactory.newThread(new PriorityRunnable(runnable, priority));
        thread.setName(threadName);
        return thread;
    }

}
