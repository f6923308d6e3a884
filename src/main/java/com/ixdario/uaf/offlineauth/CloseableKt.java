/*
 * Closes a Closeable once a block has ended; if the block failed with cause, a failure in close is
 * added to cause as suppressed rather than replacing it.
 */
package com.ixdario.uaf.offlineauth;

import java.io.Closeable;
import java.io.IOException;

@kotlin.Metadata
public final class CloseableKt {
    public static final void closeFinally(Closeable $receiver, Throwable cause) throws IOException {
        if ($receiver != null) {
            // With no earlier failure, any exception from close reaches the caller directly.
            if (cause == null) {
                $receiver.close();
                return;
            }
            try {
                $receiver.close();
            } catch (Throwable closeException) {
                kotlin.ExceptionsKt.addSuppressed(cause, closeException);
            }
        }
    }
}
