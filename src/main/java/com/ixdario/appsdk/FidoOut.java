package com.ixdario.appsdk;

import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.commlib.api.IAppSDK;

/**
 * What a FIDO operation gave back: its status, the UAF response message for the server and any
 * plugin response parameters.
 */
public class FidoOut {
    public FidoStatus fidoStatus = FidoStatus.FAILED;
    public String fidoStatusMsg;
    public String fidoResponse;
    public String responseParams;
    public IAppSDK.ClientLocation clientType;

    @Override
    public String toString() {
        return "FidoOut{fidoStatus=" + fidoStatus + ", fidoStatusMsg=" + fidoStatusMsg + ", clientType=" + clientType
                + ", fidoResponse=" + fidoResponse + ", responseParams=" + responseParams + "}";
    }
}
