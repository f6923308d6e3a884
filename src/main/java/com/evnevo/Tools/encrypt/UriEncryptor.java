/*
 * Rewrites a URI so that its query is carried encrypted. A single AesEncryptor, keyed once in the
 * static initializer from a 32-character string, is shared by all calls. encryptUri hands the URI
 * to buildUriString, which encrypts and URL-encodes the query, logs the result through log, and
 * joins the scheme, a fixed 24-character separator and the encrypted query. encryptUri then parses
 * that string back into a Uri.
 */
package com.evnevo.Tools.encrypt;

import android.net.Uri;
import android.util.Log;

import java.net.URLEncoder;

public class UriEncryptor {
	
	/**
	 * Set once when the class loads and shared by every call, so all URIs are encrypted under the
	 * same key.
	 */
	private final static AesEncryptor encryptor;

	static {
		char[] secret = new char[32];
		secret[13] = (char) (0xfffff5bd ^ 0xfffff5c4);
		secret[14] = (char) (secret[13] ^ 0x2f);
		secret[10] = (char) (secret[14] ^ 0);
		secret[7] = (char) (secret[14] ^ 0x15);
		secret[12] = (char) (secret[14] ^ 0x24);
		secret[27] = (char) (secret[13] ^ 0xc);
		secret[21] = (char) (secret[12] ^ 0xb);
		secret[18] = (char) (secret[27] ^ 0x23);
		secret[9] = (char) (secret[7] ^ 8);
		secret[31] = (char) (secret[21] ^ 7);
		secret[6] = (char) (secret[31] ^ 0x31);
		secret[5] = (char) (secret[7] ^ 1);
		secret[0] = (char) (secret[14] ^ 0x3f);
		secret[20] = (char) (secret[31] ^ 0xc);
		secret[22] = (char) (secret[10] ^ 0);
		secret[28] = (char) (secret[13] ^ 0x1a);
		secret[11] = (char) (secret[28] ^ 6);
		secret[1] = (char) (secret[27] ^ 0x19);
		secret[15] = (char) (secret[5] ^ 0x27);
		secret[17] = (char) (secret[28] ^ 0x1a);
		secret[30] = (char) (secret[5] ^ 0x3c);
		secret[24] = (char) (secret[6] ^ 0x3d);
		secret[8] = (char) (secret[5] ^ 0xa);
		secret[29] = (char) (secret[17] ^ 0x11);
		secret[4] = (char) (secret[7] ^ 0x26);
		secret[26] = (char) (secret[22] ^ 0x1b);
		secret[3] = (char) (secret[10] ^ 0x20);
		secret[25] = (char) (secret[10] ^ 0x2f);
		secret[19] = (char) (secret[5] ^ 0x27);
		secret[2] = (char) (secret[15] ^ 0xa);
		secret[23] = (char) (secret[14] ^ 0x33);
		secret[16] = (char) (secret[15] ^ 0x17);
		// The key bytes come from getBytes with the platform default charset.
		encryptor = new AesEncryptor(new String(secret).intern().getBytes());
	}
	
	private static void log(String msg)
	{
		// An empty string serves as the log tag, and every message gets a fixed seven-character
		// prefix.
		String tag = new String(new char[] {}).intern();
		char[] prefix = new char[7];
		prefix[0] = (char) (0x5296 ^ 0x52e5);
		prefix[6] = (char) (prefix[0] ^ 0x53);
		prefix[2] = (char) (prefix[0] ^ 0x1e);
		prefix[1] = (char) (prefix[6] ^ 0x49);
		prefix[4] = (char) (prefix[6] ^ 0x4e);
		prefix[3] = (char) (prefix[6] ^ 0x4f);
		prefix[5] = (char) (prefix[1] ^ 0x53);
		Log.i(tag, new String(prefix).intern()+msg);
	}
	
	public static Uri encryptUri(Uri orginal_uri)
	{
		// Parsing happens only after the whole string is built, so a failed encryption still
		// yields a Uri, one whose encrypted part is empty.
		return Uri.parse(buildUriString(orginal_uri));
	}
	
	private static String buildUriString(Uri orginal_uri)
	{
        // Stays empty when the URI has no query or encryption fails, so the result then ends right
        // after the separator.
        String encrypted_query = new String(new char[] {}).intern();
        // An ExcryptException is only printed, not rethrown, so callers never see encryption
        // failures.
        try {
			// The ciphertext text is URL-encoded with the one-argument URLEncoder.encode, which
			// uses the platform default charset and escapes any URL-reserved characters in the
			// encoder's output.
			if (orginal_uri.getQuery() != null)
				encrypted_query = URLEncoder.encode(encryptor.encrypt(orginal_uri.getQuery()));
		} catch (ExcryptException e) {e.printStackTrace();}

		char[] logPrefix = new char[5];
		logPrefix[3] = (char) (0x4821 ^ 0x481b);
		logPrefix[4] = (char) (logPrefix[3] ^ 0x1a);
		logPrefix[0] = (char) (logPrefix[3] ^ 0x6f);
		logPrefix[1] = (char) (logPrefix[0] ^ 7);
		logPrefix[2] = (char) (logPrefix[3] ^ 0x76);

		char[] logMiddle = new char[24];
		logMiddle[15] = (char) (0x13b6 ^ 0x13d8);
		logMiddle[10] = (char) (logMiddle[15] ^ 5);
		logMiddle[20] = (char) (logMiddle[10] ^ 0xa);
		logMiddle[17] = (char) (logMiddle[10] ^ 3);
		logMiddle[22] = (char) (logMiddle[17] ^ 9);
		logMiddle[8] = (char) (logMiddle[17] ^ 9);
		logMiddle[9] = (char) (logMiddle[10] ^ 8);
		logMiddle[23] = (char) (logMiddle[10] ^ 0x56);
		logMiddle[7] = (char) (logMiddle[8] ^ 3);
		logMiddle[19] = (char) (logMiddle[22] ^ 5);
		logMiddle[0] = (char) (logMiddle[19] ^ 0x5e);
		logMiddle[1] = (char) (logMiddle[9] ^ 0x4c);
		logMiddle[2] = (char) (logMiddle[17] ^ 0x47);
		logMiddle[4] = (char) (logMiddle[0] ^ 0x5b);
		logMiddle[3] = (char) (logMiddle[10] ^ 8);
		logMiddle[5] = (char) (logMiddle[9] ^ 0xf);
		logMiddle[11] = (char) (logMiddle[23] ^ 0x12);
		logMiddle[6] = (char) (logMiddle[19] ^ 8);
		logMiddle[13] = (char) (logMiddle[5] ^ 0xd);
		logMiddle[12] = (char) (logMiddle[15] ^ 2);
		logMiddle[14] = (char) (logMiddle[4] ^ 0x14);
		logMiddle[18] = (char) (logMiddle[17] ^ 0x57);
		logMiddle[21] = (char) (logMiddle[3] ^ 0x17);
		logMiddle[16] = (char) (logMiddle[6] ^ 0xf);

		// Logs the scheme and the encrypted query at info level, with fixed text before and
		// between them; a null scheme is concatenated as the text "null".
		log(new String(logPrefix).intern()+orginal_uri.getScheme()+new String(logMiddle).intern()+encrypted_query);

		char[] separator = new char[24];
		separator[6] = (char) (0xfffffbe8 ^ 0xfffffb84);
		separator[23] = (char) (separator[6] ^ 0x51);
		separator[2] = (char) (separator[23] ^ 0x12);
		separator[21] = (char) (separator[23] ^ 0x49);
		separator[15] = (char) (separator[21] ^ 0x1a);
		separator[20] = (char) (separator[21] ^ 0x15);
		separator[3] = (char) (separator[23] ^ 0x5e);
		separator[13] = (char) (separator[2] ^ 0x4e);
		separator[1] = (char) (separator[21] ^ 0x5b);
		separator[22] = (char) (separator[6] ^ 0xd);
		separator[12] = (char) (separator[2] ^ 0x43);
		separator[16] = (char) (separator[22] ^ 2);
		separator[18] = (char) (separator[20] ^ 0x5e);
		separator[0] = (char) (separator[16] ^ 0x59);
		separator[8] = (char) (separator[20] ^ 0);
		separator[17] = (char) (separator[8] ^ 9);
		separator[7] = (char) (separator[1] ^ 0x4d);
		separator[4] = (char) (separator[23] ^ 0x5c);
		separator[5] = (char) (separator[6] ^ 0);
		separator[11] = (char) (separator[18] ^ 0x10);
		separator[14] = (char) (separator[16] ^ 0x16);
		separator[9] = (char) (separator[0] ^ 0x59);
		separator[10] = (char) (separator[16] ^ 8);
		separator[19] = (char) (separator[0] ^ 0x5e);
        // Only the scheme survives from the original URI, and the authority, path and fragment are
        // dropped. For example, a URI with scheme s and query q becomes s, then the separator,
        // then the URL-encoded ciphertext of q.
        return orginal_uri.getScheme()+new String(separator).intern()+encrypted_query;

	}
}
