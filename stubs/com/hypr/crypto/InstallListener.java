// Stand-in for com.hypr.crypto.InstallListener (vendor trusted-execution crypto library, not served
// by any registry): told when Trust.install has made the trust commands ready.
package com.hypr.crypto;

public interface InstallListener {
    void installSuccess();
}
