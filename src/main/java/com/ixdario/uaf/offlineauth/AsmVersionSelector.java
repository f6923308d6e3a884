/*
 * Picks the highest ASM version the authenticator reports that does not exceed the first entry of
 * the session's supported versions. It returns null when no reported version qualifies.
 */
package com.ixdario.uaf.offlineauth;

import com.qualevik.fido.client.sdk.model.AsmAuthenticatorInfo;
import com.qualevik.fido.client.sdk.model.Version;

/**
 * Selects the correct ASM version to use
 */
public class AsmVersionSelector {

    public static Version selectVersion(AsmAuthenticatorInfo info) {
        Version localMax = SdkSession.getInstance().getSupportedVersions()[0];
        Version iterationMax = null;

        for (Version asmVersion : info.asmVersions) {
            // A compareTo result below 1 means less than or equal, so a version equal to localMax
            // is accepted.
            if ((asmVersion.compareTo(localMax) < 1) &&
                ((iterationMax == null) ||
                    (asmVersion.compareTo(iterationMax) > 0))) {

                iterationMax = asmVersion;
            }
        }

        return iterationMax;
    }

}
