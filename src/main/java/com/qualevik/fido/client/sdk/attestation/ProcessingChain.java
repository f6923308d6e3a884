/*
 * Extension processing runs in two passes over one ConfigStore. prepare runs the BundleProviders
 * on an AsyncTask's background thread and returns any failure as a value. Back on the main thread
 * it starts the AttestationListener steps, chaining them one after another through their
 * callbacks. When the last step finishes, the generated extensions are saved and the caller's
 * AsyncCallback is told, with null on success. onOperationComplete is synchronous: each
 * StateProvider's bundle is stored as authenticator extensions on the caller's thread.
 */
package com.qualevik.fido.client.sdk.attestation;

import android.os.AsyncTask;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.discovery.AuthContext;
import com.qualevik.fido.client.sdk.discovery.OperationRequest;
import com.qualevik.fido.client.sdk.state.StateProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the SDK's extension processing. Before an operation: every BundleProvider in order, off
 * the main thread, then every AttestationListener step in turn; their bundles become generated
 * extensions, which are then saved. After an authentication: every StateProvider, whose bundles
 * become authenticator extensions. Both kinds end up in the response's extensions.
 */
public class ProcessingChain implements ExtensionProcessor {

    /**
     * The lists start empty, so prepare works with no setters called. store has no default, so
     * setStore must come before either pass.
     */
    private List<BundleProvider> preprocessors = new ArrayList<>();
    private List<StateProvider> states = new ArrayList<>();
    private List<AttestationListener> steps = new ArrayList<>();
    private ConfigStore store;

    public void setPreprocessors(List<BundleProvider> preprocessors) {
        this.preprocessors = preprocessors;
    }

    public void setStates(List<StateProvider> states) {
        this.states = states;
    }

    public void setSteps(List<AttestationListener> steps) {
        this.steps = steps;
    }

    public void setStore(ConfigStore store) {
        this.store = store;
    }

    @Override
    public void prepare(final OperationRequest request, final AsyncCallback callback) {
        // doInBackground runs off the main thread. onPostExecute runs on the main thread, so the
        // steps and the callback start there.
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... voids) {
                try {
                    // The first provider that throws ends the loop, and later providers are
                    // skipped. Bundles already stored stay in the store, and nothing is saved.
                    for (BundleProvider provider : preprocessors) {
                        store.setGeneratedExtensions(provider.getExtensionBundle(request));
                    }
                    return null;
                } catch (Exception e) {
                    // The exception is returned, not thrown, so onPostExecute can pass it to the
                    // callback.
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Exception e) {
                if (e != null) {
                    callback.onComplete(e);
                } else {
                    runStep(0, request, callback);
                }
            }
        }.execute();
    }

    private void runStep(final int index, final OperationRequest request, final AsyncCallback callback) {
        // Recursion stops here once index passes the last step. With no steps, this runs straight
        // after the providers. A failure to save is reported through the same callback.
        if (index >= steps.size()) {
            try {
                store.saveGeneratedExtensions();
                callback.onComplete(null);
            } catch (Exception e) {
                callback.onComplete(e);
            }
            return;
        }
        // The next step starts only when this one reports, so a step that never calls back stalls
        // the chain. onError ends the chain without saving the generated extensions.
        steps.get(index).run(request, new AttestationCallback() {
            @Override
            public void onComplete(Bundle bundle) {
                store.setGeneratedExtensions(bundle);
                runStep(index + 1, request, callback);
            }

            @Override
            public void onError(Exception e) {
                callback.onComplete(e);
            }
        });
    }

    @Override
    public void onOperationComplete(AuthContext context) {
        // Runs every provider on the caller's thread. An exception from a provider or the store
        // propagates to the caller, and the providers after it do not run.
        for (StateProvider state : states) {
            store.setAuthenticatorExtensions(state.processRequest(context));
        }
    }
}
