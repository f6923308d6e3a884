package com.brilalix.com.fragment.branch;

import android.location.Location;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import com.brilalix.com.AppConfig;
import com.brilalix.com.R;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.util.LocationUtils;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Holds the branch list, the enabled and expanded flags, and a listener for this fragment. It also
 * builds the request URL and fetches its content, and the map and load task are shared across all
 * instances.
 */
public class BranchMapInfoFragment extends Fragment {
	protected static final String logTag = BranchMapInfoFragment.class.getSimpleName();
	/**
	 * Static, so every instance of this fragment reads the same map. getCurrentLocation checks it
	 * for null before using it.
	 */
	public static GoogleMap map;
	/**
	 * Static, so one task reference is shared by all instances of this fragment.
	 */
	public static AsyncTask<Void, Void, List<BranchData>> loadTask;
	protected BranchListener listener;
	protected List<BranchData> branches;
	protected boolean enabled = true;
	protected boolean expanded = false;

	/**
	 * Receives the loaded branch list, and is set through setListener.
	 */
	public interface BranchListener {
		void onBranchesLoaded(List<BranchData> branches);
	}

	/**
	 * The map's location is used only when map is non-null and both c() and d() on it pass the
	 * checks. Otherwise the last known location is read through the hosting activity. That
	 * fallback needs the fragment attached, since getActivity() returns null otherwise.
	 */
	protected Location getCurrentLocation() {
		// prefer the map's own location when it is available
		if (map != null && map.c() && map.d() != null) {
			// The text is built one char at a time from XOR chains in which each entry reads
			// entries assigned earlier, so these lines must keep their order. Moving one above the
			// entry it reads would XOR against the default value 0 and change the text.
			char[] messageChars = new char[35];
			messageChars[10] = (char) (0x17c9 ^ 0x17a0);
			messageChars[0] = (char) (messageChars[10] ^ 0xe);
			messageChars[20] = (char) (messageChars[0] ^ 0x12);
			messageChars[17] = (char) (messageChars[10] ^ 0xc);
			messageChars[28] = (char) (messageChars[0] ^ 8);
			messageChars[32] = (char) (messageChars[20] ^ 0x1c);
			messageChars[31] = (char) (messageChars[20] ^ 1);
			messageChars[13] = (char) (messageChars[28] ^ 0x55);
			messageChars[21] = (char) (messageChars[10] ^ 0x1b);
			messageChars[33] = (char) (messageChars[32] ^ 6);
			messageChars[8] = (char) (messageChars[32] ^ 8);
			messageChars[7] = (char) (messageChars[17] ^ 6);
			messageChars[5] = (char) (messageChars[13] ^ 0x76);
			messageChars[11] = (char) (messageChars[31] ^ 0x1b);
			messageChars[4] = (char) (messageChars[17] ^ 0x1c);
			messageChars[2] = (char) (messageChars[5] ^ 0x38);
			messageChars[18] = (char) (messageChars[4] ^ 0x59);
			// XOR with 0 copies a value, so entry 14 always equals entry 18. The same holds
			// wherever ^ 0 appears below.
			messageChars[14] = (char) (messageChars[18] ^ 0);
			messageChars[9] = (char) (messageChars[33] ^ 0x1b);
			messageChars[6] = (char) (messageChars[0] ^ 8);
			messageChars[27] = (char) (messageChars[14] ^ 0x4c);
			messageChars[23] = (char) (messageChars[5] ^ 0x29);
			messageChars[12] = (char) (messageChars[21] ^ 0x1c);
			messageChars[34] = (char) (messageChars[13] ^ 0x54);
			messageChars[19] = (char) (messageChars[5] ^ 0x2f);
			messageChars[25] = (char) (messageChars[28] ^ 0x1b);
			messageChars[15] = (char) (messageChars[9] ^ 1);
			messageChars[22] = (char) (messageChars[23] ^ 0x17);
			messageChars[24] = (char) (messageChars[31] ^ 0x1a);
			messageChars[16] = (char) (messageChars[10] ^ 0x1a);
			messageChars[26] = (char) (messageChars[19] ^ 0x43);
			messageChars[1] = (char) (messageChars[15] ^ 0x10);
			messageChars[3] = (char) (messageChars[1] ^ 0x28);
			messageChars[30] = (char) (messageChars[13] ^ 0x5b);
			messageChars[29] = (char) (messageChars[0] ^ 4);
			Logger2.d(logTag, new String(messageChars).intern());
			return map.d();
		} else {
			char[] messageChars = new char[38];
			// The (char) cast keeps only the low 16 bits of the int, so the 0xffff prefix of both
			// constants drops out of the result.
			messageChars[9] = (char) (0xffffa4d9 ^ 0xffffa4ad);
			messageChars[29] = (char) (messageChars[9] ^ 0x54);
			messageChars[14] = (char) (messageChars[29] ^ 0);
			messageChars[15] = (char) (messageChars[29] ^ 0x55);
			messageChars[7] = (char) (messageChars[29] ^ 0x43);
			messageChars[1] = (char) (messageChars[9] ^ 0x11);
			messageChars[37] = (char) (messageChars[9] ^ 0x1a);
			messageChars[26] = (char) (messageChars[7] ^ 0xc);
			messageChars[13] = (char) (messageChars[37] ^ 0x54);
			messageChars[31] = (char) (messageChars[29] ^ 0x4f);
			messageChars[8] = (char) (messageChars[26] ^ 0xe);
			messageChars[28] = (char) (messageChars[13] ^ 0x54);
			messageChars[32] = (char) (messageChars[8] ^ 2);
			messageChars[12] = (char) (messageChars[7] ^ 0xd);
			messageChars[36] = (char) (messageChars[15] ^ 0x1a);
			messageChars[34] = (char) (messageChars[8] ^ 0x15);
			messageChars[11] = (char) (messageChars[36] ^ 0);
			messageChars[35] = (char) (messageChars[31] ^ 6);
			messageChars[21] = (char) (messageChars[12] ^ 0x1d);
			messageChars[30] = (char) (messageChars[21] ^ 0x1f);
			messageChars[10] = (char) (messageChars[34] ^ 0x1d);
			messageChars[25] = (char) (messageChars[26] ^ 1);
			messageChars[17] = (char) (messageChars[7] ^ 6);
			messageChars[33] = (char) (messageChars[28] ^ 0xf);
			messageChars[24] = (char) (messageChars[10] ^ 2);
			messageChars[6] = (char) (messageChars[34] ^ 0x1b);
			messageChars[16] = (char) (messageChars[1] ^ 0x16);
			messageChars[19] = (char) (messageChars[33] ^ 0xd);
			messageChars[4] = (char) (messageChars[25] ^ 0x17);
			messageChars[18] = (char) (messageChars[9] ^ 0x54);
			messageChars[5] = (char) (messageChars[12] ^ 0x22);
			messageChars[27] = (char) (messageChars[34] ^ 3);
			messageChars[2] = (char) (messageChars[36] ^ 0x1b);
			messageChars[0] = (char) (messageChars[6] ^ 8);
			messageChars[3] = (char) (messageChars[15] ^ 0x38);
			messageChars[23] = (char) (messageChars[15] ^ 0x55);
			messageChars[20] = (char) (messageChars[29] ^ 0x41);
			messageChars[22] = (char) (messageChars[11] ^ 0x1b);
			Logger2.d(logTag, new String(messageChars).intern());
			// otherwise fall back to the last known location
			return LocationUtils.getLastLocation(this.getActivity());
		}
	}

	/**
	 * The URL is assembled as base, then path suffix, then one query separator, then the
	 * parameters. The parameters are from, to, two fixed parameters and the key, joined by four
	 * separators. Each piece is built before it is concatenated, so the order of the blocks is
	 * free, but the order of the concatenation is not.
	 */
	protected String buildApiUrl(LatLng from, LatLng to) {
		char[] fromPrefixChars = new char[7];
		fromPrefixChars[0] = (char) (0x35b0 ^ 0x35df);
		fromPrefixChars[6] = (char) (fromPrefixChars[0] ^ 0x52);
		fromPrefixChars[3] = (char) (fromPrefixChars[6] ^ 0x5a);
		fromPrefixChars[5] = (char) (fromPrefixChars[0] ^ 1);
		fromPrefixChars[4] = (char) (fromPrefixChars[6] ^ 0x54);
		fromPrefixChars[1] = (char) (fromPrefixChars[4] ^ 0x1b);
		fromPrefixChars[2] = (char) (fromPrefixChars[4] ^ 0);
		String fromPrefix = new String(fromPrefixChars).intern();
		char[] fromSeparatorChars = {(char) (0x1fc9 ^ 0x1fe5)};
		// Coordinates go through Java's double-to-string conversion. A magnitude below 0.001
		// prints in E notation, so 0.0005 becomes "5.0E-4". A null from or to throws
		// NullPointerException here.
		String fromPart = fromPrefix + from.latitude + new String(fromSeparatorChars).intern() + from.longitude;

		char[] toPrefixChars = new char[12];
		toPrefixChars[1] = (char) (0x6600 ^ 0x6665);
		toPrefixChars[2] = (char) (toPrefixChars[1] ^ 0x16);
		toPrefixChars[11] = (char) (toPrefixChars[1] ^ 0x58);
		toPrefixChars[8] = (char) (toPrefixChars[1] ^ 0xc);
		toPrefixChars[6] = (char) (toPrefixChars[11] ^ 0x5c);
		toPrefixChars[10] = (char) (toPrefixChars[8] ^ 7);
		toPrefixChars[7] = (char) (toPrefixChars[2] ^ 7);
		toPrefixChars[5] = (char) (toPrefixChars[10] ^ 0);
		toPrefixChars[4] = (char) (toPrefixChars[6] ^ 8);
		toPrefixChars[9] = (char) (toPrefixChars[11] ^ 0x52);
		toPrefixChars[0] = (char) (toPrefixChars[11] ^ 0x59);
		toPrefixChars[3] = (char) (toPrefixChars[2] ^ 7);
		String toPrefix = new String(toPrefixChars).intern();
		char[] toSeparatorChars = {(char) (0xffff90e9 ^ 0xffff90c5)};
		String toPart = toPrefix + to.latitude + new String(toSeparatorChars).intern() + to.longitude;

		char[] thirdParamChars = new char[12];
		thirdParamChars[0] = (char) (0xfffffb22 ^ 0xfffffb51);
		thirdParamChars[1] = (char) (thirdParamChars[0] ^ 0x16);
		thirdParamChars[9] = (char) (thirdParamChars[1] ^ 9);
		thirdParamChars[5] = (char) (thirdParamChars[9] ^ 0x1e);
		thirdParamChars[8] = (char) (thirdParamChars[0] ^ 0x12);
		thirdParamChars[2] = (char) (thirdParamChars[1] ^ 0xb);
		thirdParamChars[7] = (char) (thirdParamChars[8] ^ 7);
		thirdParamChars[4] = (char) (thirdParamChars[1] ^ 0xa);
		thirdParamChars[11] = (char) (thirdParamChars[5] ^ 0x17);
		thirdParamChars[3] = (char) (thirdParamChars[0] ^ 0);
		thirdParamChars[10] = (char) (thirdParamChars[4] ^ 0x1c);
		thirdParamChars[6] = (char) (thirdParamChars[1] ^ 0x58);
		String thirdParam = new String(thirdParamChars).intern();

		char[] fourthParamChars = new char[12];
		fourthParamChars[0] = (char) (0x7475 ^ 0x7418);
		fourthParamChars[6] = (char) (fourthParamChars[0] ^ 0xc);
		fourthParamChars[5] = (char) (fourthParamChars[0] ^ 0x1a);
		fourthParamChars[2] = (char) (fourthParamChars[0] ^ 9);
		fourthParamChars[7] = (char) (fourthParamChars[6] ^ 0xd);
		fourthParamChars[4] = (char) (fourthParamChars[7] ^ 0x51);
		fourthParamChars[11] = (char) (fourthParamChars[2] ^ 3);
		fourthParamChars[8] = (char) (fourthParamChars[0] ^ 6);
		fourthParamChars[9] = (char) (fourthParamChars[0] ^ 4);
		fourthParamChars[1] = (char) (fourthParamChars[9] ^ 6);
		fourthParamChars[3] = (char) (fourthParamChars[9] ^ 0xc);
		fourthParamChars[10] = (char) (fourthParamChars[2] ^ 0xa);
		String fourthParam = new String(fourthParamChars).intern();

		char[] keyPrefixChars = new char[4];
		keyPrefixChars[2] = (char) (0x39ae ^ 0x39d7);
		keyPrefixChars[3] = (char) (keyPrefixChars[2] ^ 0x44);
		keyPrefixChars[0] = (char) (keyPrefixChars[3] ^ 0x56);
		keyPrefixChars[1] = (char) (keyPrefixChars[0] ^ 0xe);
		// getResources throws IllegalStateException if the fragment is not attached, so this
		// method must only be called while attached. The key is appended without URL encoding.
		String apiKey = this.getResources().getString(R.string.google_web_api_key);
		String keyParam = new String(keyPrefixChars).intern() + apiKey;

		char[] firstSeparatorChars = {(char) (0xdef ^ 0xdc9)};
		String firstSeparator = new String(firstSeparatorChars).intern();
		char[] secondSeparatorChars = {(char) (0x7840 ^ 0x7866)};
		String secondSeparator = new String(secondSeparatorChars).intern();
		char[] thirdSeparatorChars = {(char) (0x6858 ^ 0x687e)};
		String thirdSeparator = new String(thirdSeparatorChars).intern();
		char[] lastSeparatorChars = {(char) (0x3dbe ^ 0x3d98)};
		String parameters = fromPart + firstSeparator + toPart + secondSeparator + thirdParam + thirdSeparator
				+ fourthParam + new String(lastSeparatorChars).intern() + keyParam;

		char[] pathSuffixChars = new char[4];
		pathSuffixChars[3] = (char) (0xffffe0fe ^ 0xffffe090);
		pathSuffixChars[2] = (char) (pathSuffixChars[3] ^ 1);
		pathSuffixChars[0] = (char) (pathSuffixChars[3] ^ 4);
		pathSuffixChars[1] = (char) (pathSuffixChars[0] ^ 0x19);
		String pathSuffix = new String(pathSuffixChars).intern();

		char[] baseChars = new char[48];
		baseChars[24] = (char) (0x1aff ^ 0x1a9c);
		baseChars[34] = (char) (baseChars[24] ^ 0x13);
		baseChars[8] = (char) (baseChars[24] ^ 0xe);
		baseChars[23] = (char) (baseChars[34] ^ 0x5e);
		baseChars[13] = (char) (baseChars[23] ^ 0x49);
		baseChars[36] = (char) (baseChars[24] ^ 0x4c);
		baseChars[31] = (char) (baseChars[34] ^ 3);
		baseChars[43] = (char) (baseChars[13] ^ 0xe);
		baseChars[26] = (char) (baseChars[13] ^ 0xa);
		baseChars[44] = (char) (baseChars[13] ^ 8);
		baseChars[25] = (char) (baseChars[34] ^ 0x1f);
		baseChars[47] = (char) (baseChars[8] ^ 0x42);
		baseChars[33] = (char) (baseChars[8] ^ 0xc);
		baseChars[7] = (char) (baseChars[43] ^ 0x46);
		baseChars[20] = (char) (baseChars[44] ^ 0x1f);
		baseChars[10] = (char) (baseChars[33] ^ 0x11);
		baseChars[1] = (char) (baseChars[8] ^ 0x19);
		baseChars[11] = (char) (baseChars[26] ^ 0x1e);
		baseChars[19] = (char) (baseChars[44] ^ 0xe);
		baseChars[3] = (char) (baseChars[10] ^ 0);
		baseChars[38] = (char) (baseChars[33] ^ 8);
		baseChars[22] = (char) (baseChars[13] ^ 0x14);
		baseChars[41] = (char) (baseChars[25] ^ 0xc);
		baseChars[17] = (char) (baseChars[25] ^ 3);
		baseChars[12] = (char) (baseChars[11] ^ 0x5d);
		baseChars[2] = (char) (baseChars[12] ^ 0x5a);
		baseChars[37] = (char) (baseChars[47] ^ 0x4b);
		baseChars[39] = (char) (baseChars[25] ^ 0x1d);
		baseChars[14] = (char) (baseChars[20] ^ 0x1f);
		baseChars[46] = (char) (baseChars[1] ^ 7);
		baseChars[45] = (char) (baseChars[31] ^ 0x1d);
		baseChars[21] = (char) (baseChars[19] ^ 8);
		baseChars[28] = (char) (baseChars[37] ^ 9);
		baseChars[30] = (char) (baseChars[47] ^ 0x5f);
		baseChars[5] = (char) (baseChars[8] ^ 0x57);
		baseChars[15] = (char) (baseChars[23] ^ 0x41);
		baseChars[0] = (char) (baseChars[25] ^ 7);
		baseChars[32] = (char) (baseChars[36] ^ 0);
		baseChars[35] = (char) (baseChars[21] ^ 0);
		baseChars[9] = (char) (baseChars[32] ^ 0x4e);
		baseChars[6] = (char) (baseChars[17] ^ 0x43);
		baseChars[29] = (char) (baseChars[23] ^ 0x4f);
		baseChars[40] = (char) (baseChars[2] ^ 0x11);
		baseChars[27] = (char) (baseChars[17] ^ 0x43);
		baseChars[18] = (char) (baseChars[46] ^ 0x16);
		baseChars[42] = (char) (baseChars[31] ^ 7);
		baseChars[16] = (char) (baseChars[22] ^ 0x14);
		baseChars[4] = (char) (baseChars[26] ^ 0x1e);
		String base = new String(baseChars).intern();
		char[] querySeparatorChars = {(char) (0xffff80a9 ^ 0xffff8096)};
		String url = base + pathSuffix + new String(querySeparatorChars).intern() + parameters;

		char[] logPrefixChars = new char[15];
		logPrefixChars[8] = (char) (0xffff8b9b ^ 0xffff8bf5);
		logPrefixChars[13] = (char) (logPrefixChars[8] ^ 0x54);
		logPrefixChars[2] = (char) (logPrefixChars[13] ^ 0x48);
		logPrefixChars[1] = (char) (logPrefixChars[2] ^ 0x1b);
		logPrefixChars[14] = (char) (logPrefixChars[13] ^ 0x1a);
		logPrefixChars[0] = (char) (logPrefixChars[14] ^ 0x44);
		logPrefixChars[9] = (char) (logPrefixChars[8] ^ 0x4e);
		logPrefixChars[6] = (char) (logPrefixChars[1] ^ 0);
		logPrefixChars[11] = (char) (logPrefixChars[8] ^ 0x1c);
		logPrefixChars[4] = (char) (logPrefixChars[2] ^ 0x11);
		logPrefixChars[5] = (char) (logPrefixChars[0] ^ 0x10);
		logPrefixChars[7] = (char) (logPrefixChars[4] ^ 0xc);
		logPrefixChars[3] = (char) (logPrefixChars[11] ^ 0x17);
		logPrefixChars[12] = (char) (logPrefixChars[1] ^ 5);
		logPrefixChars[10] = (char) (logPrefixChars[1] ^ 0x1c);
		// keep the API key out of the log
		Logger2.d(AppConfig.TAG, new String(logPrefixChars).intern()
				+ (apiKey.isEmpty() ? url : url.replace(apiKey, "***")));
		return url;
	}

	/**
	 * Any exception inside the try is logged and swallowed, and the method then returns "". A
	 * caller therefore sees an empty string both for a failed request and for an empty body.
	 */
	protected String fetchUrlContent(String strUrl) throws IOException {
		// Starts as "" so that the log line and the return after the finally block have a value
		// even when the request fails.
		String data = "";

		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		BufferedReader reader = null;

		try {
			URL url = new URL(strUrl);

			// Creating an http connection to communicate with url
			urlConnection = (HttpURLConnection) url.openConnection();

			// Connecting to url
			urlConnection.connect();

			// Reading data from url
			iStream = urlConnection.getInputStream();

			// With no charset given, the reader decodes bytes with the platform default, which is
			// UTF-8 on Android.
			reader = new BufferedReader(new InputStreamReader(iStream));

			StringBuffer sb = new StringBuffer();

			String line = "";
			// readLine strips line terminators and nothing is added between lines, so a body of
			// "a\nb" comes back as "ab".
			while( (line = reader.readLine()) != null){
				sb.append(line);
			}

			data = sb.toString();

		} catch (Exception e) {
			char[] tagChars = new char[31];
			tagChars[20] = (char) (0xffffaeb3 ^ 0xffffaedf);
			tagChars[25] = (char) (tagChars[20] ^ 2);
			tagChars[0] = (char) (tagChars[20] ^ 0x29);
			tagChars[4] = (char) (tagChars[0] ^ 0x35);
			tagChars[13] = (char) (tagChars[0] ^ 0x29);
			tagChars[22] = (char) (tagChars[25] ^ 0xf);
			tagChars[10] = (char) (tagChars[4] ^ 7);
			tagChars[3] = (char) (tagChars[13] ^ 9);
			tagChars[17] = (char) (tagChars[13] ^ 3);
			tagChars[26] = (char) (tagChars[20] ^ 0xb);
			tagChars[1] = (char) (tagChars[10] ^ 0xf);
			tagChars[5] = (char) (tagChars[20] ^ 0x18);
			tagChars[12] = (char) (tagChars[20] ^ 5);
			tagChars[15] = (char) (tagChars[26] ^ 0x47);
			tagChars[21] = (char) (tagChars[20] ^ 3);
			tagChars[30] = (char) (tagChars[22] ^ 0xd);
			tagChars[18] = (char) (tagChars[12] ^ 0x1e);
			tagChars[11] = (char) (tagChars[22] ^ 9);
			tagChars[14] = (char) (tagChars[22] ^ 4);
			tagChars[27] = (char) (tagChars[11] ^ 0x48);
			tagChars[29] = (char) (tagChars[18] ^ 5);
			tagChars[8] = (char) (tagChars[26] ^ 9);
			tagChars[6] = (char) (tagChars[0] ^ 0x2c);
			tagChars[2] = (char) (tagChars[18] ^ 0x14);
			tagChars[7] = (char) (tagChars[25] ^ 1);
			tagChars[28] = (char) (tagChars[4] ^ 5);
			tagChars[19] = (char) (tagChars[26] ^ 9);
			tagChars[23] = (char) (tagChars[1] ^ 0x1c);
			tagChars[9] = (char) (tagChars[27] ^ 0);
			tagChars[16] = (char) (tagChars[22] ^ 5);
			tagChars[24] = (char) (tagChars[3] ^ 0xc);
			Logger2.d(new String(tagChars).intern(), e.toString());

		} finally {
			// These are closed in reverse order of opening. Any of them can still be null here if
			// the failure came before it was assigned.
			Utils.closeQuietly(reader);
			Utils.closeQuietly(iStream);
			Utils.closeQuietly(urlConnection);
		}
		char[] prefixChars = new char[19];
		prefixChars[17] = (char) (0x7b5 ^ 0x78f);
		prefixChars[7] = (char) (prefixChars[17] ^ 0x55);
		prefixChars[13] = (char) (prefixChars[7] ^ 0x1c);
		prefixChars[9] = (char) (prefixChars[7] ^ 0x1c);
		prefixChars[5] = (char) (prefixChars[7] ^ 0x1b);
		prefixChars[10] = (char) (prefixChars[13] ^ 0x53);
		prefixChars[4] = (char) (prefixChars[10] ^ 0x43);
		prefixChars[8] = (char) (prefixChars[10] ^ 0x4e);
		prefixChars[14] = (char) (prefixChars[10] ^ 0x55);
		prefixChars[2] = (char) (prefixChars[8] ^ 0x1c);
		prefixChars[6] = (char) (prefixChars[8] ^ 7);
		prefixChars[18] = (char) (prefixChars[5] ^ 0x54);
		prefixChars[12] = (char) (prefixChars[14] ^ 0x10);
		prefixChars[15] = (char) (prefixChars[5] ^ 0x18);
		prefixChars[3] = (char) (prefixChars[7] ^ 0xa);
		prefixChars[1] = (char) (prefixChars[7] ^ 6);
		prefixChars[11] = (char) (prefixChars[8] ^ 0x1c);
		prefixChars[0] = (char) (prefixChars[9] ^ 0x17);
		prefixChars[16] = (char) (prefixChars[15] ^ 0x18);
		// This runs after the finally block, so it logs the whole body on success and "" on
		// failure.
		Logger2.d(AppConfig.TAG, new String(prefixChars).intern() + data);
		return data;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through here. The
	 * expanded flag keeps its previous value.
	 */
	public void setBranches(List<BranchData> branches, boolean enabled) {
		this.branches = branches;
		this.enabled = enabled;
	}

	/**
	 * Same as the two-argument form, but this one also sets expanded.
	 */
	public void setBranches(List<BranchData> branches, boolean enabled, boolean expanded) {
		this.branches = branches;
		this.enabled = enabled;
		this.expanded = expanded;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setListener(BranchListener listener) {
		this.listener = listener;
	}

}
