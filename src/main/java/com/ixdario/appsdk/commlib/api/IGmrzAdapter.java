package com.ixdario.appsdk.commlib.api;

import android.content.Context;

import com.ixdario.appsdk.commlib.UacSDKProxy;

/**
 * A remote face / voice plugin. It answers through proxy.onResponse(bytes, message).
 */
public interface IGmrzAdapter {

    void setFaceListener(UacSDKProxy proxy, Context context, String secretKey);

    void setFaceListener(UacSDKProxy proxy, Context context);

    void setVoiceListener(UacSDKProxy proxy, Context context, String requestVoiceData);
}
