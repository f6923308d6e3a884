/*
 * Builds, once when the class initializes, the processing chain returned as the extension
 * processor. The chain receives a list of bundle providers, two attestation steps, three state
 * providers and the store shared through ProcessorHub. The lists are filled in a fixed order
 * before being handed to the chain.
 */
package com.qualevik.fido.client.sdk.attestation;

import com.qualevik.fido.client.sdk.dereg.DeregistrationStep;
import com.qualevik.fido.client.sdk.state.AuthResponseProcessor;
import com.qualevik.fido.client.sdk.state.AuthStateBundler;
import com.qualevik.fido.client.sdk.state.Analytics;
import com.qualevik.fido.client.sdk.state.RetryCounterState;
import com.qualevik.fido.client.sdk.state.StateProvider;
import com.qualevik.fido.client.sdk.state.SuccessCounterState;
import com.ixdario.uaf.offlineauth.MatchCriteriaProvider;
import com.ixdario.uaf.offlineauth.OfflineAuthenticator;
import com.ixdario.uaf.offlineauth.PublicKeyBundleProvider;

import java.util.ArrayList;
import java.util.List;

public class SdkRegistry {
    /**
     * Eager static instance, so the constructor and the chain it builds run once, on first use of
     * the class.
     */
    private static SdkRegistry INSTANCE = new SdkRegistry();
    private ExtensionProcessor extensionProcessor;

    public static ExtensionProcessor getExtensionProcessor() {
        return INSTANCE.extensionProcessor;
    }

    private SdkRegistry() {
        ProcessingChain chain = new ProcessingChain();

        // Providers go to the chain in this insertion order. Reordering these lines changes the
        // order the chain receives them.
        List<BundleProvider> preprocessors = new ArrayList<BundleProvider>();
        preprocessors.add(new OfflineAuthenticator());
        preprocessors.add(new MatchCriteriaProvider());
        preprocessors.add(new PublicKeyBundleProvider());
        preprocessors.add(new LocationAttributeProvider());
        preprocessors.add(new RootAttributeProvider());
        preprocessors.add(new FlagBundleProvider());
        // Analytics is switched to offline before it joins the list, so the chain only ever holds
        // the offline-configured instance.
        Analytics sm = new Analytics();
        sm.setOffline(true);
        preprocessors.add(sm);
        preprocessors.add(new AuthResponseProcessor());
        preprocessors.add(new DeviceInfoBundler());
        preprocessors.add(new DeviceInfoCollector());
        preprocessors.add(new AuthenticatorExtBundler());
        preprocessors.add(new StaticBundleProvider());

        List<AttestationListener> steps = new ArrayList<AttestationListener>();
        steps.add(new DeregistrationStep());
        steps.add(new SafetyNetAttestor());

        List<StateProvider> states = new ArrayList<StateProvider>();
        states.add(new SuccessCounterState());
        states.add(new RetryCounterState());
        states.add(new AuthStateBundler());

        chain.setPreprocessors(preprocessors);
        chain.setStates(states);
        chain.setSteps(steps);
        // The store is the same ProcessorHub object, so values reloaded by ProcessorHub.process
        // are what the chain sees.
        chain.setStore(ProcessorHub.getProcessor());
        // The chain itself is stored and returned as the extension processor.
        this.extensionProcessor = chain;
    }
}
