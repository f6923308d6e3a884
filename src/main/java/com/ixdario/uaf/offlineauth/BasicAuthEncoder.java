package com.ixdario.uaf.offlineauth;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of a text (UTF-8), on one line: the value of a basic Authorization header.
 */
public final class BasicAuthEncoder {

	private BasicAuthEncoder() {
	}

	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
