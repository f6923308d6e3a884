/*
 * Process-wide singleton that owns the single ConfigStore, an ExtensionStore, shared by bundle
 * providers and the processing chain.
 */
package com.qualevik.fido.client.sdk.attestation;

import com.qualevik.fido.client.sdk.model.Extension;
import com.ixdario.uaf.offlineauth.SdkSession;

public class ProcessorHub {
    private static ProcessorHub INSTANCE = new ProcessorHub();
    private ConfigStore processor = new ExtensionStore();

    private ProcessorHub() {
    }

    /**
     * Clears first so entries from an earlier call cannot linger. It then loads the session extras
     * and the client extensions into the store.
     */
    public static void process(Extension[] exts) {
        ProcessorHub.getProcessor().clear();
        ProcessorHub.getProcessor().setSourceBundle(SdkSession.getInstance().getExtras());
        ProcessorHub.getProcessor().setClientExtensions(exts);
    }

    public static ConfigStore getProcessor() {
        return INSTANCE.processor;
    }
}
