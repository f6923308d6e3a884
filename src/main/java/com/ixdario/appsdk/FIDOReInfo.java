package com.ixdario.appsdk;

import com.ixdario.appsdk.commlib.api.FidoStatus;

import org.json.JSONObject;

/**
 * Answer of the FidoAppSDK calls: a status, and, depending on the call, the UAF response to send
 * to the server, the device information, or the fingerprint / gesture support.
 */
public class FIDOReInfo {
    public FidoStatus status = FidoStatus.FAILED;
    public String errorMsg;
    public JSONObject deviceInfo;
    public FidoStatus fpStatus = FidoStatus.FAILED;
    public FidoStatus fidoGestureStatus = FidoStatus.FAILED;
    private String mfacResponse;

    public String getMfacResponse() {
        return mfacResponse;
    }

    public FIDOReInfo setMfacResponse(String mfacResponse) {
        this.mfacResponse = mfacResponse;
        return this;
    }

    @Override
    public String toString() {
        return "FIDOReInfo{status=" + status + ", errorMsg=" + errorMsg + ", fpStatus=" + fpStatus
                + ", fidoGestureStatus=" + fidoGestureStatus + "}";
    }
}
