/*
 * Callback through which an authentication attempt reports success, failure, reset or an error
 * code.
 */
package com.ixdario.ncb.callback2;

import com.ixdario.ncb.http.ErrorCode;

public interface AuthCallback {
    void onSuccess(byte[] msg, Long an, String str);

    void onFailed();

    void onReset();

    void onError(ErrorCode error);
}
