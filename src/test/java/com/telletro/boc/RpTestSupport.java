package com.telletro.boc;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixdario.uaf.offlineauth.ServerRequestTask;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.telletro.rpserver.RelyingPartyServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Shared set-up of the soft-token tests. UafSdkManager keeps the first context's FidoService and
 * SDK for the whole process; under Robolectric every test has a new application (and so new
 * preferences), so each test starts them afresh and points the base URL at its own stand-in.
 */
public final class RpTestSupport {
    private RpTestSupport() {
    }

    public static void resetSdkManager(Context context) {
        try {
            for (String name : new String[] {"fidoSdk", "fidoService", "appContext"}) {
                java.lang.reflect.Field f = UafSdkManager.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        UafSdkManager.setAppContext(context);
    }

    /** A relying-party stand-in on 127.0.0.1 whose policy accepts the given AAIDs; the app's base URL points at it. */
    public static RelyingPartyServer startServer(Context context, String... aaids) throws Exception {
        RelyingPartyServer server = new RelyingPartyServer("https://127.0.0.1/facets",
                java.util.stream.Stream.of(aaids).map(Collections::singletonList).collect(java.util.stream.Collectors.toList()), Collections.singletonList(android.os.Build.MODEL)).start(null);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(ServerRequestTask.baseUrlKey(), server.getBaseUrl()).commit();
        return server;
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /**
     * The SDK's event bus (EventBroadcaster over LocalBroadcastManager) is a process-wide singleton;
     * screens that earlier test classes left finished but not destroyed stay registered on it. Each
     * test starts with a fresh bus.
     */
    public static void resetEventBus() {
        try {
            for (java.lang.reflect.Field f : new java.lang.reflect.Field[] {
                    com.qualevik.sdk.authenticator.util.EventBroadcaster.class.getDeclaredField("instance"),
                    android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance")}) {
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
