package com.ixdario.uaf.offlineauth;

import android.os.Bundle;

/**
 * Turns a passcode into the data an offline-auth capture sends, and checks the reply.
 */
public interface OfflineAuthHandler {

    /**
     * Builds the request data for the passcode: an enrolment request when isEnroll, else a login.
     */
    byte[] process(String passcode, Bundle options, boolean isEnroll);

    /**
     * Checks the result of the capture against the state kept by process.
     */
    boolean verify(Bundle result, Bundle options);
}
