package com.ixdario.appsdk.commlib.api;

import android.content.Context;

import com.ixdario.appsdk.FidoOut;

/**
 * Something that runs a FIDO request (an Intent or a FidoIn) and answers with a FidoOut.
 */
public interface IAppSDK {

    /**
     * Where the FIDO client runs: chosen by discovery, in this device's local client, or in a
     * remote client app.
     */
    enum ClientLocation {
        AUTO_CLIENT,
        LOCAL_CLIENT,
        REMOTE_CLIENT
    }

    FidoOut process(Context context, Object in);
}
