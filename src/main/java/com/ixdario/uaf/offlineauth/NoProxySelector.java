/*
 * Proxy selector that sends every connection direct, with no proxy. The constructor is private, so
 * the shared INSTANCE is the only object. It can be passed wherever a java.net.ProxySelector is
 * expected.
 */
package com.ixdario.uaf.offlineauth;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class NoProxySelector extends ProxySelector {
    public static final NoProxySelector INSTANCE = new NoProxySelector();

    private NoProxySelector() {
    }

    @Override
    public List<Proxy> select(URI uri) {
        if (uri != null) {
            // Any non-null URI maps to a one-element list holding Proxy.NO_PROXY, so the
            // connection bypasses both system and configured proxies.
            List<Proxy> proxy = kotlin.collections.CollectionsKt.listOf(Proxy.NO_PROXY);
            return proxy;
        } else {
            // A null URI is rejected with IllegalArgumentException, as the ProxySelector contract
            // requires. The message is built from character constants.
            char[] c = new char[20];
            c[0] = (char)(0xffffa597 ^ 0xffffa5e2);
            c[2] = (char)(c[0] ^ 28);
            c[13] = (char)(c[0] ^ 23);
            c[7] = (char)(c[0] ^ 1);
            c[10] = (char)(c[13] ^ 13);
            c[17] = (char)(c[2] ^ 28);
            c[4] = (char)(c[2] ^ 4);
            c[1] = (char)(c[7] ^ 6);
            c[8] = (char)(c[4] ^ 77);
            c[16] = (char)(c[7] ^ 26);
            c[3] = (char)(c[13] ^ 66);
            c[5] = (char)(c[0] ^ 0);
            c[6] = (char)(c[0] ^ 6);
            c[9] = (char)(c[1] ^ 28);
            c[11] = (char)(c[7] ^ 0);
            c[14] = (char)(c[0] ^ 16);
            c[15] = (char)(c[8] ^ 0);
            c[19] = (char)(c[8] ^ 76);
            c[18] = (char)(c[1] ^ 30);
            c[12] = (char)(c[17] ^ 85);
            throw new IllegalArgumentException(new String(c).intern());
        }
    }

    /**
     * Nothing is recorded, since no proxy was chosen that could be marked as failing.
     */
    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
    }
}
