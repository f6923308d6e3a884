/*
 * Implements OfflineAuthHandler by returning the platform-default-charset bytes of the string,
 * ignoring both options, while verify accepts every input.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;

/**
 * Handles String encoding
 */
public class BundleEncoder implements OfflineAuthHandler {

    @Override
    public byte[] process(String data, Bundle opts, boolean productionKey) {
        return data.getBytes();
    }

    @Override
    public boolean verify(Bundle syncResult, Bundle options) {
        return true;
    }

}
