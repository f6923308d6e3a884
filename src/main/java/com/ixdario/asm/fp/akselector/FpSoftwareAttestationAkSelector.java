package com.ixdario.asm.fp.akselector;

import android.content.Context;

import com.dorrotro.android.client.asm.core.SoftwareAKSelector;

/**
 * Kernel of the fingerprint authenticator with software attestation: keys in app storage.
 */
public class FpSoftwareAttestationAkSelector extends SoftwareAKSelector {
    public FpSoftwareAttestationAkSelector(Context context) {
        super(context, "fp_sw_ak");
    }
}
