/*
 * Processes two byte messages with Bundle input, writing outputs into the result Bundle.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;

public interface OfflineProcessor {
    void process(byte[] prereg, byte[] sign, Bundle data, Bundle result) throws Exception;
}
