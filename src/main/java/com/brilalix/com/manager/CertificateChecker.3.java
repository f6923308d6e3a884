package com.brilalix.com.manager;

import android.os.AsyncTask;
import com.brilalix.com.data.CertificateAddress;
import com.brilalix.com.data.CertificatesList;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CertificateChecker {
	private static final String logTag;
	
	/**
	 * Only hasCertificates reads this. checkHost looks at cache alone, so the two can disagree.
	 */
	private static CertificatesList certificates;
	/**
	 * Keys are wildcard host patterns and values are the per-pattern flag that isHostPinned
	 * returns.
	 */
	private static HashMap<String, Boolean> cache;
	private static Set<String> pendingHosts;
	
	/**
	 * True as soon as any cached pattern matches the host. The stored flag is ignored here.
	 */
	private static final boolean isHostTrusted(String host) {
		return checkHost(host, true);
	}

	/**
	 * Returns the flag stored for the matching pattern, and false when nothing matches or the
	 * cache is not loaded.
	 */
	private static final boolean isHostPinned(String host) {
		return checkHost(host, false);
	}
	
	// Matches the host of the given URL against the cached host patterns.
	// With needsTrusted set, any match is enough; otherwise the cached flag of the matching pattern is returned.
	private static final boolean checkHost(String host, boolean needsTrusted) {
		// The log prefix is built from a char array filled out of index order. Each entry is
		// derived from one assigned earlier, so moving an assignment above its source would leave
		// a zero char in the text.
		StringBuilder builder = new StringBuilder();
		char[] prefixChars = new char[38];
		prefixChars[20] = (char) (0xffff8e34 ^ 0xffff8e50);
		prefixChars[2] = (char) (prefixChars[20] ^ 5);
		prefixChars[25] = (char) (prefixChars[2] ^ 0x13);
		prefixChars[23] = (char) (prefixChars[25] ^ 0x21);
		prefixChars[4] = (char) (prefixChars[2] ^ 0x34);
		prefixChars[6] = (char) (prefixChars[4] ^ 0x39);
		prefixChars[3] = (char) (prefixChars[4] ^ 0x3b);
		prefixChars[1] = (char) (prefixChars[6] ^ 0xf);
		prefixChars[10] = (char) (prefixChars[2] ^ 0);
		prefixChars[13] = (char) (prefixChars[2] ^ 0x28);
		prefixChars[21] = (char) (prefixChars[13] ^ 0);
		prefixChars[32] = (char) (prefixChars[3] ^ 0x1a);
		prefixChars[37] = (char) (prefixChars[2] ^ 0x42);
		prefixChars[5] = (char) (prefixChars[3] ^ 0x1c);
		prefixChars[28] = (char) (prefixChars[5] ^ 0);
		prefixChars[17] = (char) (prefixChars[1] ^ 0x16);
		prefixChars[0] = (char) (prefixChars[17] ^ 6);
		prefixChars[19] = (char) (prefixChars[20] ^ 1);
		prefixChars[36] = (char) (prefixChars[32] ^ 0);
		prefixChars[14] = (char) (prefixChars[17] ^ 0x1b);
		prefixChars[7] = (char) (prefixChars[19] ^ 0x21);
		prefixChars[26] = (char) (prefixChars[21] ^ 0x3f);
		prefixChars[16] = (char) (prefixChars[1] ^ 0xf);
		prefixChars[22] = (char) (prefixChars[5] ^ 0x1c);
		prefixChars[24] = (char) (prefixChars[16] ^ 9);
		prefixChars[33] = (char) (prefixChars[23] ^ 0x1f);
		prefixChars[30] = (char) (prefixChars[1] ^ 6);
		prefixChars[12] = (char) (prefixChars[10] ^ 0xf);
		prefixChars[34] = (char) (prefixChars[14] ^ 7);
		prefixChars[27] = (char) (prefixChars[25] ^ 0x17);
		prefixChars[9] = (char) (prefixChars[22] ^ 3);
		prefixChars[18] = (char) (prefixChars[26] ^ 0x12);
		prefixChars[11] = (char) (prefixChars[28] ^ 0x1b);
		prefixChars[8] = (char) (prefixChars[19] ^ 0xa);
		prefixChars[15] = (char) (prefixChars[19] ^ 6);
		prefixChars[35] = (char) (prefixChars[15] ^ 0x10);
		prefixChars[31] = (char) (prefixChars[35] ^ 1);
		prefixChars[29] = (char) (prefixChars[19] ^ 0x26);
		StringBuilder prefixBuilder = builder.append(new String(prefixChars).intern());
		String mode;
		// The one-char suffix differs between the trusted and pinned modes, so log lines show
		// which check produced them.
		if (needsTrusted) {
			char[] modeChars = {(char) (0xfffff428 ^ 0xfffff419)};
			mode = new String(modeChars).intern();
		} else {
			char[] modeChars = {(char) (0x41e6 ^ 0x41d6)};
			mode = new String(modeChars).intern();
		}
		// t prefixes every log line below, and it is built before the early returns so those lines
		// carry it too.
		final String t = prefixBuilder.append(mode).toString();
		
		// A null cache means patterns were never loaded. This is logged as an error and treated as
		// no match rather than thrown.
		if (cache == null) {
			char[] noCacheChars = new char[46];
			noCacheChars[15] = (char) (0xffffa349 ^ 0xffffa327);
			noCacheChars[14] = (char) (noCacheChars[15] ^ 0x19);
			noCacheChars[20] = (char) (noCacheChars[15] ^ 0x3d);
			noCacheChars[38] = (char) (noCacheChars[14] ^ 0x57);
			noCacheChars[32] = (char) (noCacheChars[14] ^ 0x14);
			noCacheChars[6] = (char) (noCacheChars[38] ^ 0x49);
			noCacheChars[19] = (char) (noCacheChars[38] ^ 0x44);
			noCacheChars[18] = (char) (noCacheChars[15] ^ 0xf);
			noCacheChars[10] = (char) (noCacheChars[18] ^ 0x28);
			noCacheChars[30] = (char) (noCacheChars[20] ^ 0x1e);
			noCacheChars[9] = (char) (noCacheChars[6] ^ 6);
			noCacheChars[24] = (char) (noCacheChars[19] ^ 1);
			noCacheChars[12] = (char) (noCacheChars[14] ^ 0x33);
			noCacheChars[27] = (char) (noCacheChars[18] ^ 4);
			noCacheChars[16] = (char) (noCacheChars[12] ^ 0x28);
			noCacheChars[7] = (char) (noCacheChars[32] ^ 0xd);
			noCacheChars[22] = (char) (noCacheChars[24] ^ 6);
			noCacheChars[41] = (char) (noCacheChars[19] ^ 0x44);
			noCacheChars[40] = (char) (noCacheChars[9] ^ 0xa);
			noCacheChars[2] = (char) (noCacheChars[40] ^ 1);
			noCacheChars[5] = (char) (noCacheChars[19] ^ 5);
			noCacheChars[26] = (char) (noCacheChars[18] ^ 5);
			noCacheChars[39] = (char) (noCacheChars[30] ^ 0x2f);
			noCacheChars[31] = (char) (noCacheChars[16] ^ 0x4c);
			noCacheChars[43] = (char) (noCacheChars[40] ^ 0x10);
			noCacheChars[0] = (char) (noCacheChars[14] ^ 0x4d);
			noCacheChars[25] = (char) (noCacheChars[9] ^ 0xa);
			noCacheChars[29] = (char) (noCacheChars[5] ^ 0x29);
			noCacheChars[17] = (char) (noCacheChars[10] ^ 0x26);
			noCacheChars[8] = (char) (noCacheChars[18] ^ 0x35);
			noCacheChars[45] = (char) (noCacheChars[30] ^ 0x21);
			noCacheChars[35] = (char) (noCacheChars[20] ^ 0x3d);
			noCacheChars[11] = (char) (noCacheChars[45] ^ 0x1f);
			noCacheChars[1] = (char) (noCacheChars[29] ^ 0x68);
			noCacheChars[36] = (char) (noCacheChars[39] ^ 0xd);
			noCacheChars[28] = (char) (noCacheChars[32] ^ 7);
			noCacheChars[3] = (char) (noCacheChars[6] ^ 6);
			noCacheChars[4] = (char) (noCacheChars[36] ^ 2);
			noCacheChars[33] = (char) (noCacheChars[19] ^ 5);
			noCacheChars[42] = (char) (noCacheChars[22] ^ 0xd);
			noCacheChars[23] = (char) (noCacheChars[22] ^ 0);
			noCacheChars[37] = (char) (noCacheChars[7] ^ 0x1a);
			noCacheChars[13] = (char) (noCacheChars[30] ^ 0x22);
			noCacheChars[21] = (char) (noCacheChars[26] ^ 0x11);
			noCacheChars[34] = (char) (noCacheChars[13] ^ 1);
			noCacheChars[44] = (char) (noCacheChars[8] ^ 0x38);
			Logger2.error(logTag, t + new String(noCacheChars).intern());
			return false;
		} else if (host == null) {
			char[] nullHostChars = new char[13];
			nullHostChars[12] = (char) (0xffff8edc ^ 0xffff8eb0);
			nullHostChars[11] = (char) (nullHostChars[12] ^ 0);
			nullHostChars[3] = (char) (nullHostChars[11] ^ 0x1e);
			nullHostChars[7] = (char) (nullHostChars[12] ^ 0x1f);
			nullHostChars[9] = (char) (nullHostChars[11] ^ 2);
			nullHostChars[0] = (char) (nullHostChars[3] ^ 0x48);
			nullHostChars[6] = (char) (nullHostChars[9] ^ 7);
			nullHostChars[4] = (char) (nullHostChars[9] ^ 2);
			nullHostChars[10] = (char) (nullHostChars[11] ^ 0x19);
			nullHostChars[2] = (char) (nullHostChars[4] ^ 0x19);
			nullHostChars[5] = (char) (nullHostChars[10] ^ 0x55);
			nullHostChars[1] = (char) (nullHostChars[12] ^ 0x4c);
			nullHostChars[8] = (char) (nullHostChars[1] ^ 0);
			Logger2.warn(logTag, t + new String(nullHostChars).intern());
			return false;
		}
		
		// The argument is reduced to its host first. A null result goes to the final branch, which
		// logs the raw argument instead.
		String value = Utils.getUrlHost(host);
		
		if (value != null) {
			// HashMap iteration order is unspecified. When several patterns match the same host,
			// which one supplies the pinned flag is not fixed.
			for (String pattern : cache.keySet()) {
				// The regex is rebuilt from the wildcard on every call and for every pattern.
				// Nothing here caches it.
				final String regex = Utils.wildcardToRegex(pattern);
				// String.matches needs the whole host to match the regex, not just a substring of
				// it.
				if (value.matches(regex)) {
					// These arrays follow the same rule as the prefix: each entry depends on one
					// set earlier, so the order of assignments must be kept.
					char[] hostLabelChars = new char[10];
					hostLabelChars[2] = (char) (0xffff876f ^ 0xffff870b);
					hostLabelChars[7] = (char) (hostLabelChars[2] ^ 0xa);
					hostLabelChars[4] = (char) (hostLabelChars[7] ^ 3);
					hostLabelChars[6] = (char) (hostLabelChars[7] ^ 7);
					hostLabelChars[9] = (char) (hostLabelChars[2] ^ 0x46);
					hostLabelChars[5] = (char) (hostLabelChars[4] ^ 0xc);
					hostLabelChars[3] = (char) (hostLabelChars[4] ^ 2);
					hostLabelChars[1] = (char) (hostLabelChars[3] ^ 0x4f);
					hostLabelChars[0] = (char) (hostLabelChars[2] ^ 0x5e);
					hostLabelChars[8] = (char) (hostLabelChars[3] ^ 0x4f);
					String hostLabel = new String(hostLabelChars).intern();
					char[] matchChars = new char[20];
					matchChars[15] = (char) (0xffffb207 ^ 0xffffb266);
					matchChars[6] = (char) (matchChars[15] ^ 9);
					matchChars[14] = (char) (matchChars[15] ^ 2);
					matchChars[2] = (char) (matchChars[6] ^ 5);
					matchChars[12] = (char) (matchChars[6] ^ 4);
					matchChars[0] = (char) (matchChars[15] ^ 0x43);
					matchChars[10] = (char) (matchChars[14] ^ 0x14);
					matchChars[17] = (char) (matchChars[6] ^ 0xc);
					matchChars[3] = (char) (matchChars[12] ^ 0xd);
					matchChars[18] = (char) (matchChars[0] ^ 2);
					matchChars[4] = (char) (matchChars[0] ^ 0x56);
					matchChars[19] = (char) (matchChars[18] ^ 2);
					matchChars[7] = (char) (matchChars[3] ^ 4);
					matchChars[13] = (char) (matchChars[2] ^ 9);
					matchChars[16] = (char) (matchChars[13] ^ 0x16);
					matchChars[11] = (char) (matchChars[12] ^ 5);
					matchChars[8] = (char) (matchChars[11] ^ 0x1a);
					matchChars[1] = (char) (matchChars[0] ^ 2);
					matchChars[9] = (char) (matchChars[3] ^ 0x41);
					matchChars[5] = (char) (matchChars[11] ^ 0xa);
					String matchText = new String(matchChars).intern();
					char[] closingChars = {(char) (0xffffc8f6 ^ 0xffffc8d4)};
					// The closing one-char string wraps the regex in the log line.
					Logger2.info(logTag, t + hostLabel + value + matchText + regex + new String(closingChars).intern());
					// The first match ends the search. In trusted mode any match is enough;
					// otherwise the Boolean stored for this pattern is unboxed and returned.
					return needsTrusted ? true : cache.get(pattern);
				} else {
					char[] hostLabelChars = new char[10];
					hostLabelChars[8] = (char) (0xffffb3fe ^ 0xffffb3de);
					hostLabelChars[5] = (char) (hostLabelChars[8] ^ 0x41);
					hostLabelChars[7] = (char) (hostLabelChars[8] ^ 0x4e);
					hostLabelChars[3] = (char) (hostLabelChars[5] ^ 0xe);
					hostLabelChars[9] = (char) (hostLabelChars[7] ^ 0x4c);
					hostLabelChars[0] = (char) (hostLabelChars[8] ^ 0x1a);
					hostLabelChars[2] = (char) (hostLabelChars[5] ^ 5);
					hostLabelChars[1] = (char) (hostLabelChars[0] ^ 0x1a);
					hostLabelChars[6] = (char) (hostLabelChars[3] ^ 6);
					hostLabelChars[4] = (char) (hostLabelChars[1] ^ 0x4d);
					String hostLabel = new String(hostLabelChars).intern();
					char[] mismatchChars = new char[27];
					mismatchChars[14] = (char) (0xffff81c3 ^ 0xffff81a0);
					mismatchChars[9] = (char) (mismatchChars[14] ^ 0x17);
					mismatchChars[18] = (char) (mismatchChars[14] ^ 0xa);
					mismatchChars[0] = (char) (mismatchChars[18] ^ 0x4b);
					mismatchChars[24] = (char) (mismatchChars[0] ^ 0x46);
					mismatchChars[22] = (char) (mismatchChars[18] ^ 8);
					mismatchChars[3] = (char) (mismatchChars[9] ^ 0x1b);
					mismatchChars[4] = (char) (mismatchChars[3] ^ 0xa);
					mismatchChars[21] = (char) (mismatchChars[4] ^ 6);
					mismatchChars[11] = (char) (mismatchChars[18] ^ 4);
					mismatchChars[16] = (char) (mismatchChars[9] ^ 0x54);
					mismatchChars[17] = (char) (mismatchChars[3] ^ 0x18);
					mismatchChars[8] = (char) (mismatchChars[21] ^ 0xc);
					mismatchChars[23] = (char) (mismatchChars[21] ^ 0x11);
					mismatchChars[26] = (char) (mismatchChars[16] ^ 2);
					mismatchChars[12] = (char) (mismatchChars[21] ^ 2);
					mismatchChars[13] = (char) (mismatchChars[24] ^ 0x10);
					mismatchChars[10] = (char) (mismatchChars[23] ^ 0x52);
					mismatchChars[19] = (char) (mismatchChars[0] ^ 0x4e);
					mismatchChars[25] = (char) (mismatchChars[8] ^ 0x4f);
					mismatchChars[15] = (char) (mismatchChars[17] ^ 0x1f);
					mismatchChars[7] = (char) (mismatchChars[14] ^ 0xd);
					mismatchChars[1] = (char) (mismatchChars[9] ^ 0x54);
					mismatchChars[2] = (char) (mismatchChars[19] ^ 8);
					mismatchChars[20] = (char) (mismatchChars[10] ^ 0x44);
					mismatchChars[5] = (char) (mismatchChars[18] ^ 0x1a);
					mismatchChars[6] = (char) (mismatchChars[7] ^ 0x4e);
					String mismatchText = new String(mismatchChars).intern();
					char[] closingChars = {(char) (0x47af ^ 0x478d)};
					Logger2.debug(logTag, t + hostLabel + value + mismatchText + regex + new String(closingChars).intern());
				}
			}
			// Reached only after every pattern failed, including when the cache is empty.
			char[] hostLabelChars = new char[10];
			hostLabelChars[6] = (char) (0x3d62 ^ 0x3d0b);
			hostLabelChars[3] = (char) (hostLabelChars[6] ^ 6);
			hostLabelChars[7] = (char) (hostLabelChars[3] ^ 1);
			hostLabelChars[8] = (char) (hostLabelChars[7] ^ 0x4e);
			hostLabelChars[2] = (char) (hostLabelChars[8] ^ 0x44);
			hostLabelChars[5] = (char) (hostLabelChars[3] ^ 0xe);
			hostLabelChars[1] = (char) (hostLabelChars[8] ^ 0);
			hostLabelChars[0] = (char) (hostLabelChars[8] ^ 0x1a);
			hostLabelChars[4] = (char) (hostLabelChars[5] ^ 0xc);
			hostLabelChars[9] = (char) (hostLabelChars[3] ^ 0x4d);
			String hostLabel = new String(hostLabelChars).intern();
			char[] noMatchChars = new char[30];
			noMatchChars[17] = (char) (0xffff9fd9 ^ 0xffff9ff9);
			noMatchChars[9] = (char) (noMatchChars[17] ^ 0x49);
			noMatchChars[11] = (char) (noMatchChars[9] ^ 0xa);
			noMatchChars[8] = (char) (noMatchChars[9] ^ 0x49);
			noMatchChars[5] = (char) (noMatchChars[9] ^ 7);
			noMatchChars[3] = (char) (noMatchChars[11] ^ 0x10);
			noMatchChars[6] = (char) (noMatchChars[9] ^ 6);
			noMatchChars[26] = (char) (noMatchChars[8] ^ 0x4c);
			noMatchChars[4] = (char) (noMatchChars[8] ^ 0);
			noMatchChars[2] = (char) (noMatchChars[5] ^ 7);
			noMatchChars[13] = (char) (noMatchChars[8] ^ 0x55);
			noMatchChars[7] = (char) (noMatchChars[26] ^ 0x18);
			noMatchChars[20] = (char) (noMatchChars[8] ^ 0);
			noMatchChars[14] = (char) (noMatchChars[3] ^ 0x17);
			noMatchChars[18] = (char) (noMatchChars[6] ^ 6);
			noMatchChars[27] = (char) (noMatchChars[2] ^ 0);
			noMatchChars[23] = (char) (noMatchChars[8] ^ 0x52);
			noMatchChars[24] = (char) (noMatchChars[4] ^ 0x54);
			noMatchChars[29] = (char) (noMatchChars[13] ^ 1);
			noMatchChars[16] = (char) (noMatchChars[24] ^ 0x10);
			noMatchChars[22] = (char) (noMatchChars[17] ^ 0x45);
			noMatchChars[25] = (char) (noMatchChars[9] ^ 0x49);
			noMatchChars[19] = (char) (noMatchChars[26] ^ 2);
			noMatchChars[0] = (char) (noMatchChars[9] ^ 0x4b);
			noMatchChars[15] = (char) (noMatchChars[24] ^ 0x11);
			noMatchChars[1] = (char) (noMatchChars[25] ^ 0);
			noMatchChars[21] = (char) (noMatchChars[4] ^ 0x43);
			noMatchChars[28] = (char) (noMatchChars[8] ^ 0x53);
			noMatchChars[12] = (char) (noMatchChars[21] ^ 0xf);
			noMatchChars[10] = (char) (noMatchChars[0] ^ 0x4c);
			Logger2.warn(logTag, t + hostLabel + value + new String(noMatchChars).intern());
			// An unmatched host fails closed in both modes.
			return false;
		} else {
			// Reached when Utils.getUrlHost gave null, so the raw argument is appended to the
			// message.
			char[] invalidHostChars = new char[26];
			invalidHostChars[11] = (char) (0x5b1b ^ 0x5b3b);
			invalidHostChars[0] = (char) (invalidHostChars[11] ^ 0x1a);
			invalidHostChars[2] = (char) (invalidHostChars[0] ^ 0x5e);
			invalidHostChars[19] = (char) (invalidHostChars[11] ^ 0x1b);
			invalidHostChars[15] = (char) (invalidHostChars[11] ^ 0x41);
			invalidHostChars[4] = (char) (invalidHostChars[2] ^ 9);
			invalidHostChars[8] = (char) (invalidHostChars[2] ^ 0x44);
			invalidHostChars[3] = (char) (invalidHostChars[0] ^ 0x55);
			invalidHostChars[12] = (char) (invalidHostChars[2] ^ 0xd);
			invalidHostChars[22] = (char) (invalidHostChars[8] ^ 0x52);
			invalidHostChars[9] = (char) (invalidHostChars[22] ^ 0x1b);
			invalidHostChars[20] = (char) (invalidHostChars[15] ^ 0x41);
			invalidHostChars[23] = (char) (invalidHostChars[3] ^ 3);
			invalidHostChars[18] = (char) (invalidHostChars[22] ^ 0x16);
			invalidHostChars[6] = (char) (invalidHostChars[9] ^ 0);
			invalidHostChars[10] = (char) (invalidHostChars[15] ^ 0x12);
			invalidHostChars[14] = (char) (invalidHostChars[0] ^ 0x4c);
			invalidHostChars[21] = (char) (invalidHostChars[6] ^ 0x1c);
			invalidHostChars[17] = (char) (invalidHostChars[23] ^ 5);
			invalidHostChars[24] = (char) (invalidHostChars[8] ^ 0xd);
			invalidHostChars[1] = (char) (invalidHostChars[4] ^ 0x4d);
			invalidHostChars[5] = (char) (invalidHostChars[23] ^ 0xd);
			invalidHostChars[25] = (char) (invalidHostChars[22] ^ 0x4c);
			invalidHostChars[13] = (char) (invalidHostChars[18] ^ 0xa);
			invalidHostChars[16] = (char) (invalidHostChars[18] ^ 8);
			invalidHostChars[7] = (char) (invalidHostChars[18] ^ 0xa);
			Logger2.warn(logTag, t + new String(invalidHostChars).intern() + host);
			return false;
		}
	}
	
	/**
	 * True once the certificate list has been assigned. This says nothing about whether cache is
	 * populated.
	 */
	public static final boolean hasCertificates() {
		return certificates != null;
	}
	
	/**
	 * Lifecycle hooks for a certificate load.
	 */
	public static interface Callback {
		public void onStart();
		public void onSuccess();
		public void onFailure();
		public void onCancel();
	}
	
	/**
	 * A raw AsyncTask, so parameters and result are plain Objects and the casts below are checked
	 * only at run time.
	 */
	static class CertificateLoadTask2 extends AsyncTask {
		private List<CertificateAddress> addresses;
		private Callback callback;
		private boolean forceLoad;
		private boolean active = true;

		/**
		 * Runs off the main thread. The params array is cast to Void[] before loading.
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			return loadCertificates((Void[]) params);
		}

		/**
		 * Runs on the main thread with the value returned by doInBackground, cast to a raw Map.
		 */
		@Override
		protected void onPostExecute(Object result) {
			onCertificatesLoaded((Map) result);
		}
	}
}
