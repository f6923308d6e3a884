package com.qualevik.fido.client.sdk.state;

import android.os.Bundle;

/**
 * Status and configuration of the SDK (IFidoSdk.SDK_STATUS_* keys).
 */
public interface StatusHandler {

    Bundle getStatus();
}
