package com.ixdario.uaf.offlineauth;

import android.support.annotation.NonNull;

/**
 * This interface represents the format to parse and encode offline authentication messages.
 */
public interface MessageCodec {

    /**
     * Both arguments must be non-null, as annotated.
     */
    OfflineAuthMessage parse(@NonNull byte[] bytes);
    void save(@NonNull KeyData keyData);

}
