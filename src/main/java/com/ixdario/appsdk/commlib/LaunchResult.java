package com.ixdario.appsdk.commlib;

import com.ixdario.appsdk.commlib.api.FidoStatus;

/**
 * Whether FidoActivityLauncher could start the FIDO client activity.
 */
public class LaunchResult {
    public FidoStatus status;
}
