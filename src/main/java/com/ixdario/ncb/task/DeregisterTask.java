/*
 * Runs one FidoIn request through FidoAppSDK.process off the main thread and reports the outcome
 * to a FidoCallback on the main thread. The Context and the callback are held only weakly. A
 * collected Context skips the request, and a collected callback drops the result. On SUCCESS the
 * SDK response is either stored in a FidoResponseWrapper under the challenge key or, when
 * rawResponse is set, passed as-is to onFailure. Any other status becomes an ErrorCode.
 */
package com.ixdario.ncb.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixdario.appsdk.FIDOReInfo;
import com.ixdario.appsdk.FidoAppSDK;
import com.ixdario.appsdk.FidoIn;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.ncb.beans.FidoResponseWrapper;
import com.ixdario.ncb.callback.FidoCallback;
import com.ixdario.ncb.http.ErrorCode;

import java.lang.ref.WeakReference;

public class DeregisterTask extends AsyncTask<FidoIn, Void, FIDOReInfo> {
    /**
     * Held weakly so that a pending task does not keep an Activity alive.
     */
    public WeakReference<Context> contextRef;
    public String challenge;
    public boolean rawResponse;
    public FidoResponseWrapper responseWrapper;
    public WeakReference<FidoCallback> callbackRef;

    public DeregisterTask(Context context, boolean rawResponse, FidoResponseWrapper responseWrapper, String challenge,
                          FidoCallback callback) {
        contextRef = new WeakReference<>(context);
        this.rawResponse = rawResponse;
        this.responseWrapper = responseWrapper;
        callbackRef = new WeakReference<>(callback);
        this.challenge = challenge;
    }

    @Override
    public FIDOReInfo doInBackground(FidoIn... params) {
        Context context = contextRef.get();
        // Only the first request is used, so execute must be given at least one. A null return
        // here means the Context was gone, and onPostExecute then reports nothing.
        return context == null ? null : FidoAppSDK.getInstance().process(context, params[0]);
    }

    @Override
    public void onPostExecute(FIDOReInfo reInfo) {
        super.onPostExecute(reInfo);
        FidoCallback callback = callbackRef.get();
        // If the callback has been collected or there is no result, the result is discarded.
        if (callback == null || reInfo == null) {
            return;
        }
        // Every non-SUCCESS status is converted by ErrorCode.fromFidoInfo and sent to onError. The
        // response text is not delivered in that case.
        if (reInfo.status == FidoStatus.SUCCESS) {
            if (!rawResponse) {
                // A wrapper is created when none was passed in. setResponse stores the response
                // only if challenge matches one of the wrapper's two keys; otherwise the callback
                // receives a wrapper whose fields are unchanged.
                if (responseWrapper == null) {
                    responseWrapper = new FidoResponseWrapper();
                }
                responseWrapper.setResponse(challenge, reInfo.getMfacResponse());
                callback.onResponse(responseWrapper);
            } else {
                callback.onFailure(reInfo.getMfacResponse());
            }
        } else {
            callback.onError(ErrorCode.fromFidoInfo(reInfo));
        }
    }
}
