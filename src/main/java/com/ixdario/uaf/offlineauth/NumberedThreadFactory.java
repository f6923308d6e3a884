/*
 * A ThreadFactory whose threads are built by the JDK default factory, each around a
 * PriorityRunnable that carries a fixed priority. Each thread is named with the given prefix plus
 * a running number taken from a shared AtomicInteger. Because the two-argument constructor is
 * private, the priority is always THREAD_PRIORITY_DEFAULT. The factory can be shared between
 * threads, because numbering uses getAndIncrement.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Process;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A {@link ThreadFactory} that creates numbered threads with a given name.
 */
public class NumberedThreadFactory implements ThreadFactory {

    /**
     * Starts at 0, so the first thread gets number 0, then 1, and so on; it is never reset.
     */
    private final AtomicInteger counter;
    private final ThreadFactory defaultFactory;
    private final String threadName;
    private final int priority;

    /**
     * Creates a factory.
     *
     * @param name Is the prefix name of the thread.
     */
    public NumberedThreadFactory(String name) {
        // This is the only public way to build the factory, so instances always carry the default
        // priority.
        this(name, Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * Creates a factory.
     *
     * @param name     Is the prefix name of the thread.
     * @param priority Is the priority level, as defined by {@link Process}, e.g. {@link Process#THREAD_PRIORITY_BACKGROUND}.
     */
    private NumberedThreadFactory(String name, int priority) {
        counter = new AtomicInteger();
        defaultFactory = Executors.defaultThreadFactory();
        // Rejects a null prefix at construction, so newThread can rely on threadName being set.
        threadName = Preconditions.checkNotNull(name, new String(new char[] {
        				(char) ((0x462f ^ 0x464d) ^ 0x2c),
        				(char) ((0x462f ^ 0x464d) ^ 0x3),
        				(char) ((0x462f ^ 0x464d) ^ 0xf),
        				(char) ((0x462f ^ 0x464d) ^ 0x7),
        				(char) ((0x462f ^ 0x464d) ^ 0x42),
        				(char) ((0x462f ^ 0x464d) ^ 0xf),
        				(char) ((0x462f ^ 0x464d) ^ 0x17),
        				(char) ((0x462f ^ 0x464d) ^ 0x11),
        				(char) ((0x462f ^ 0x464d) ^ 0x16),
        				(char) ((0x462f ^ 0x464d) ^ 0x42),
        				(char) ((0x462f ^ 0x464d) ^ 0xc),
        				(char) ((0x462f ^ 0x464d) ^ 0xd),
        				(char) ((0x462f ^ 0x464d) ^ 0x16),
        				(char) ((0x462f ^ 0x464d) ^ 0x42),
        				(char) (0x462f ^ 0x464d),
        				(char) ((0x462f ^ 0x464d) ^ 0x7),
        				(char) ((0x462f ^ 0x464d) ^ 0x42),
        				(char) ((0x462f ^ 0x464d) ^ 0xc),
        				(char) ((0x462f ^ 0x464d) ^ 0x17),
        				(char) ((0x462f ^ 0x464d) ^ 0xe),
        				(char) ((0x462f ^ 0x464d) ^ 0xe)
        }).intern());
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // The task is wrapped in PriorityRunnable before the default factory sees it, so the
        // stored priority goes with every thread.
        Thread thread = defaultFactory.newThread(new PriorityRunnable(runnable, priority));
        // The name is the prefix, one fixed character, the next counter value, and another fixed
        // character; the capacity hint of prefix length plus 13 leaves room for those three
        // additions.
        thread.setName(new StringBuilder(String.valueOf(threadName).length() + 13)
                .append(threadName)
                .append(new String(new char[] {(char) (0xfffff5c1 ^ 0xfffff59a)}).intern())
                .append(counter.getAndIncrement())
                .append(new String(new char[] {(char) (0xffffd8da ^ 0xffffd887)}).intern())
                .toString());
        return thread;
    }

}
