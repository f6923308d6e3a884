/*
 * Lists the authenticator descriptor classes this ASM supports and creates one instance of each
 * through its public Context constructor. One shared instance is created on the first call and
 * serves every later call. Each enumeration creates fresh descriptors in the order they were
 * registered.
 */
package com.dorrotro.android.client.asm.core.shared;

import android.content.Context;

import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.utils.Logger;
import com.ixdario.asm.fp.descriptor.FpAttestationAuthenticatorDescriptor;
import com.ixdario.asm.fp.descriptor.FpSoftwareAttestationAuthenticatorDescriptor;
import com.ixdario.asm.gesture.descriptor.GestureAuthenticatorDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the authenticator descriptors registered with this ASM and creates them (each has a
 * public constructor taking a Context).
 */
public class DescriptorLoader {

    private static final String TAG = "DescriptorLoader";
    /**
     * Created once; the context of later calls is ignored.
     */
    private static DescriptorLoader instance;

    private final Context context;
    private final List<Class<? extends IAuthenticatorDescriptor>> registered = new ArrayList<>();

    private DescriptorLoader(Context context) {
        // Keeps the application context when there is one, so the shared instance does not hold on
        // to a caller's activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        registered.add(FpAttestationAuthenticatorDescriptor.class);
        registered.add(FpSoftwareAttestationAuthenticatorDescriptor.class);
        registered.add(GestureAuthenticatorDescriptor.class);
    }

    /**
     * Synchronized so two threads calling at the same time cannot create two instances.
     */
    public static synchronized DescriptorLoader instance(Context context) {
        if (instance == null) {
            instance = new DescriptorLoader(context);
        }
        return instance;
    }

    public List<IAuthenticatorDescriptor> enumerateAndLoadRegisteredDescriptors() {
        List<IAuthenticatorDescriptor> descriptors = new ArrayList<>();
        for (Class<? extends IAuthenticatorDescriptor> cls : registered) {
            try {
                // Requires a public constructor taking exactly a Context.
                descriptors.add(cls.getConstructor(Context.class).newInstance(context));
            } catch (Exception e) {
                // A descriptor that fails to load is logged and skipped, so the list can be
                // shorter than the registered classes.
                Logger.e(TAG, "cannot load descriptor " + cls.getName(), e);
            }
        }
        return descriptors;
    }
}
