/*
 * Abstract contract for moving work between a background executor and the main thread; subclasses
 * decide which threads run the submitted Runnables.
 */
package com.ixdario.uaf.offlineauth;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public abstract class TaskExecutor {
    public TaskExecutor() {
    }

    public abstract void executeOnBackground(@NonNull Runnable runnable);

    public abstract boolean isOnMainThread();

    public abstract void postToMain(@NonNull Runnable runnable);
}
