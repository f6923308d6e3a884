/*
 * Bridges java.net cookie handling to the Android WebView cookie store, so cookies seen through
 * the CookieHandler path are shared with the WebView's cookie manager instance. put copies the
 * values of matching response headers into that store, keyed by the full URI string. get reads
 * them back as a single request-header entry. The superclass is given no store, so the inherited
 * java.net storage is bypassed, and getCookieStore refuses access.
 */
package com.brilalix.com.util;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class WebViewCookieManager extends CookieManager {

	/**
	 * The WebView cookie manager singleton, fetched when the object is built; both put and get
	 * read and write through it.
	 */
	private android.webkit.CookieManager webCookieManager = android.webkit.CookieManager.getInstance();

	public WebViewCookieManager() {
		this(null, null);
	}

	/**
	 * Any store passed in is discarded; only the policy reaches the superclass.
	 */
	public WebViewCookieManager(CookieStore store, CookiePolicy cookiePolicy) {
		// Ignore the internal cookie storage
		super(null, cookiePolicy);
	}

	@Override
	public void put(URI uri, Map<String, List<String>> responseHeaders)
			throws IOException {
		// Null input is ignored silently here, unlike get, which throws for the same case.
		if (uri == null || responseHeaders == null) {
			return;
		}
		String url = uri.toString();
		for (String headerKey : responseHeaders.keySet()) {
			if (headerKey == null)
				continue;

			// Only headers matching one of the two names are passed on
			char[] chars = new char[11];
			chars[6] = (char) (0xffffbecb ^ 0xffffbea4);
			chars[2] = (char) (chars[6] ^ 0x1b);
			chars[1] = (char) (chars[2] ^ 0x11);
			chars[8] = (char) (chars[2] ^ 0x1d);
			chars[5] = (char) (chars[2] ^ 0x1b);
			chars[3] = (char) (chars[5] ^ 0x42);
			chars[10] = (char) (chars[6] ^ 0x5d);
			chars[4] = (char) (chars[1] ^ 0x26);
			chars[7] = (char) (chars[8] ^ 2);
			chars[9] = (char) (chars[8] ^ 0xc);
			chars[0] = (char) (chars[9] ^ 0x36);
			// Names are compared ignoring case, so a key in any letter case matches; a key equal
			// to neither built name is skipped by the continue below.
			if (!headerKey.equalsIgnoreCase(new String(chars).intern())) {
				char[] altChars = new char[10];
				altChars[1] = (char) (0xffffe25a ^ 0xffffe23f);
				altChars[7] = (char) (altChars[1] ^ 0xe);
				altChars[4] = (char) (altChars[7] ^ 0x28);
				altChars[8] = (char) (altChars[7] ^ 2);
				altChars[9] = (char) (altChars[7] ^ 0xe);
				altChars[6] = (char) (altChars[9] ^ 0xa);
				altChars[5] = (char) (altChars[8] ^ 6);
				altChars[0] = (char) (altChars[8] ^ 0x3a);
				altChars[2] = (char) (altChars[7] ^ 0x1f);
				altChars[3] = (char) (altChars[7] ^ 0x46);
				if (!headerKey.equalsIgnoreCase(new String(altChars).intern()))
					continue;
			}

			// Process each of the headers
			for (String headerValue : responseHeaders.get(headerKey)) {
				// Each value goes unparsed to setCookie against the full URI string, so a header
				// with several values stores each one in turn.
				webCookieManager.setCookie(url, headerValue);
			}
		}
	}

	@Override
	public Map<String, List<String>> get(URI uri,
			Map<String, List<String>> requestHeaders) throws IOException {
		// Unlike put, a null URI or header map here raises IllegalArgumentException with a message
		// built from character codes.
		if (uri == null || requestHeaders == null) {
			char[] messageChars = new char[16];
			messageChars[12] = (char) (0x4de3 ^ 0x4d8d);
			messageChars[13] = (char) (messageChars[12] ^ 0x1b);
			messageChars[2] = (char) (messageChars[13] ^ 0x12);
			messageChars[5] = (char) (messageChars[12] ^ 0xb);
			messageChars[6] = (char) (messageChars[2] ^ 9);
			messageChars[14] = (char) (messageChars[2] ^ 0xb);
			messageChars[10] = (char) (messageChars[2] ^ 0x14);
			messageChars[11] = (char) (messageChars[10] ^ 0x53);
			messageChars[3] = (char) (messageChars[11] ^ 0x55);
			messageChars[7] = (char) (messageChars[12] ^ 0x1a);
			messageChars[4] = (char) (messageChars[6] ^ 3);
			messageChars[9] = (char) (messageChars[11] ^ 0x49);
			messageChars[1] = (char) (messageChars[3] ^ 7);
			messageChars[8] = (char) (messageChars[2] ^ 0x47);
			messageChars[15] = (char) (messageChars[5] ^ 9);
			messageChars[0] = (char) (messageChars[6] ^ 0x2f);
			throw new IllegalArgumentException(new String(messageChars).intern());
		}
		// Retrieve cookies for URL
		String cookie = webCookieManager.getCookie(uri.toString());

		// Prepare our response
		Map<String, List<String>> res = new java.util.HashMap<String, List<String>>();
		// With nothing stored for the URL, an empty map is returned rather than null; otherwise
		// one entry maps a built header name to a one-element list holding the whole cookie string
		// the WebView returned.
		if (cookie != null) {
			char[] keyChars = new char[6];
			keyChars[4] = (char) (0xffffd5db ^ 0xffffd5b2);
			keyChars[2] = (char) (keyChars[4] ^ 6);
			keyChars[5] = (char) (keyChars[2] ^ 0xa);
			keyChars[0] = (char) (keyChars[5] ^ 0x26);
			keyChars[1] = (char) (keyChars[0] ^ 0x2c);
			keyChars[3] = (char) (keyChars[1] ^ 4);
			res.put(new String(keyChars).intern(), Arrays.asList(new String[] { cookie }));
		}
		return res;
	}

	@Override
	public CookieStore getCookieStore() {
		// Direct access to the cookie store is not supported
		throw new UnsupportedOperationException();
	}
}
