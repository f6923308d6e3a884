/*
 * Keeps OkHttp cookies in one in-memory list, so they are lost when the instance is dropped. Both
 * overridden methods are synchronized on the jar, because OkHttp may call them from several
 * request threads at once.
 */
package com.ixdario.uaf.offlineauth;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class InMemoryCookieJar implements CookieJar {
    private final List<Cookie> cookies = new ArrayList<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
        // Replaces a stored cookie with the same name, domain and path.
        for (Cookie newCookie : newCookies) {
            // Removes old entries through the iterator to avoid a ConcurrentModificationException.
            // If one response holds two cookies with the same name, domain and path, the later one
            // replaces the earlier.
            for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                Cookie old = it.next();
                if (old.name().equals(newCookie.name()) && old.domain().equals(newCookie.domain())
                        && old.path().equals(newCookie.path())) {
                    it.remove();
                }
            }
            // Added even if already expired; loadForRequest prunes it later.
            cookies.add(newCookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result;
        result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            // Expiry uses a strict less-than, so a cookie expiring exactly now is still sent.
            // Expired cookies are removed only here, on load, whatever URL is asked for.
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
