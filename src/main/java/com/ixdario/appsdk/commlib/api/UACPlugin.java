package com.ixdario.appsdk.commlib.api;

/**
 * Keys of the plugin adapters in FidoIn.getAuthAbilty().
 */
public class UACPlugin {
    public static final String REMOTEFACEPLUGIN = "REMOTEFACEPLUGIN";
    public static final String REMOTEVOICEPLUGIN = "REMOTEVOICEPLUGIN";
}
