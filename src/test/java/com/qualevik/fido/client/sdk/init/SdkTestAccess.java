package com.qualevik.fido.client.sdk.init;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixdario.uaf.offlineauth.SdkSession;
import com.qualevik.fido.client.sdk.core.FidoSdkFactory;
import com.qualevik.fido.client.sdk.core.IFidoSdk;

import org.robolectric.shadows.ShadowLooper;

/**
 * For test classes other than SdkJobsTest: start the SDK past the licence the way SdkJobsTest
 * does (package-private UafSdk.start), and put it back to uninitialised afterwards, so that a
 * later licence-refusal test in the same sandbox still meets an uninitialised SDK.
 */
public final class SdkTestAccess {
    private SdkTestAccess() {
    }

    public static IFidoSdk startPastLicence(Context context) throws Exception {
        // the package's test signer, as SdkJobsTest gives it
        java.lang.reflect.Method sign = SdkJobsTest.class.getDeclaredMethod("signPackage");
        sign.setAccessible(true);
        sign.invoke(null);
        IFidoSdk sdk = FidoSdkFactory.getFidoSdk(context);
        SdkJobsTest.InitResult result = new SdkJobsTest.InitResult();
        UafSdk.getInstance().start(null, null, result);
        for (int i = 0; i < 200 && !result.complete && result.code == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("start failed: " + result.code + " " + result.message, result.complete);
        return sdk;
    }

    /**
     * Starts the SDK past the licence with what the module's UafSdkManager.initialise hands it (the
     * module's class provider, which onTheWay may wrap): the manager's SDK passes that initialise
     * on to UafSdk.start and every other call to the SDK itself. Returns the SDK.
     */
    public static IFidoSdk startThroughManager(Context context,
            java.util.function.UnaryOperator<com.qualevik.sdk.authenticator.ClassProvider> onTheWay) throws Exception {
        java.lang.reflect.Method sign = SdkJobsTest.class.getDeclaredMethod("signPackage");
        sign.setAccessible(true);
        sign.invoke(null);
        final IFidoSdk sdk = FidoSdkFactory.getFidoSdk(context);
        IFidoSdk passing = (IFidoSdk) java.lang.reflect.Proxy.newProxyInstance(IFidoSdk.class.getClassLoader(),
                new Class<?>[] {IFidoSdk.class}, (proxy, method, args) -> {
                    if ("initialise".equals(method.getName()) && args.length == 3) {
                        UafSdk.getInstance().start((android.os.Bundle) args[0],
                                onTheWay.apply((com.qualevik.sdk.authenticator.ClassProvider) args[1]),
                                (com.qualevik.fido.client.sdk.core.IUafInitialiseCallback) args[2]);
                        return null;
                    }
                    try {
                        return method.invoke(sdk, args);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        java.lang.reflect.Field field = com.ixdario.uaf.offlineauth.UafSdkManager.class.getDeclaredField("fidoSdk");
        field.setAccessible(true);
        field.set(null, passing);
        SdkJobsTest.InitResult result = new SdkJobsTest.InitResult();
        com.ixdario.uaf.offlineauth.UafSdkManager.initialise(context, result);
        for (int i = 0; i < 200 && !result.complete && result.code == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("start failed: " + result.code + " " + result.message, result.complete);
        return sdk;
    }

    public static void reset() {
        try {
            java.lang.reflect.Field initialised = UafSdk.class.getDeclaredField("initialised");
            initialised.setAccessible(true);
            initialised.setBoolean(UafSdk.getInstance(), false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        SdkSession.getInstance().setInitialized(false);
        resetSharedStorage();
    }

    /**
     * The authenticators' shared secure storage is built once per process, with the context and
     * device key of its first use; each test has a fresh app and key store, so it is built again.
     */
    public static void resetSharedStorage() {
        try {
            java.lang.reflect.Field instance = com.ixdario.uaf.offlineauth.SecureStorageFactory.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
