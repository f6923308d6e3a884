/*
 * Reports a request outcome three ways: a wrapped response, an ErrorCode, or a plain failure
 * message.
 */
package com.ixdario.ncb.callback;

import com.ixdario.ncb.beans.FidoResponseWrapper;
import com.ixdario.ncb.http.ErrorCode;

public interface FidoCallback {
    public void onResponse(FidoResponseWrapper response);
    public void onError(ErrorCode errorCode);
    public void onFailure(String errorMessage);
}
