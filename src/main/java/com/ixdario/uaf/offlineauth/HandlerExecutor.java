package com.ixdario.uaf.offlineauth;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Is an {@link Executor} that uses a {@link Handler} for execution.
 */
public class HandlerExecutor implements Executor {

    private final Handler handler;

    /**
     * Creates an instance bound to a {@link Looper}.
     *
     * @param looper is the {@link Looper} to bind from.
     */
    public HandlerExecutor(Looper looper) {
        // execute() posts each command to this handler, so commands run on the looper's thread.
        // The result of post() is ignored.
        handler = new Handler(looper);
    }

    @Override
    public void execute(@NonNull Runnable command) {
        handler.post(command);
    }
}
