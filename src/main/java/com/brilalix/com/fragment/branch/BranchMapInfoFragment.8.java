package com.brilalix.com.fragment.branch;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.util.Logger;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Fragment that loads branch data and draws a route on a Google map. map and loadTask are static,
 * so all instances share them.
 */
public class BranchMapInfoFragment extends Fragment {
	protected static final String logTag;
	protected static final LatLng defaultLocation;
	public static GoogleMap	map;

	protected View		contentView;

	public interface BranchListener {
		void onBranchesLoaded(List<BranchData> result);
	}

	// branch list and map info
	public	Polyline	selectedMarker;
	protected List<BranchData>	branches;
	public static AsyncTask<Void, Void, List<BranchData>>	loadTask;

	/**
	 * Lets any Throwable, checked or not, escape without a throws clause. It is declared to return
	 * RuntimeException so a caller can write "throw rethrow(e)" and satisfy the compiler; it never
	 * actually returns.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	// asynctask to load the listdata for Branchlist
	class BranchLoadTask extends AsyncTask<Void, Void, List<BranchData>> {
		@Override
		protected List<BranchData> doInBackground(Void... params) {
			// Runs on a worker thread, so branches is read off the UI thread here.
			return loadBranches();	// still in background
		}

		@Override
		protected void onPostExecute(List<BranchData> result) {
			showBranches(result);	// in UI thread
		}

		/**
		 * Returns the current branches field as it is, with no loading of its own. The result is
		 * null if the field was never set, and the varargs are ignored.
		 */
		protected List<BranchData> loadBranches(Void... params) {
			return branches;
		}
	}

	// asynctask to load route in background, then show route in google map
	protected class DirectionsTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return fetchRouteJson(params);	// still in background
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, which map updates require.
			showRoute(result);	// in UI thread
		}

		protected String fetchRouteJson(String... urls) {
			// Starts as an empty string so a failed fetch still hands showRoute a non-null value
			// instead of null.
			String data = new String(new char[0]).intern();
			try {
				// Only the first URL is used. Calling with no URLs throws inside the try, is
				// caught below, and the empty string is returned.
				data = fetchUrlContent(urls[0]);
			} catch (Exception e) {
				// Each tag character is derived from one assigned earlier, so these assignments
				// must keep this order.
				char[] tagChars = new char[15];
				tagChars[12] = (char) (0x32f7 ^ 0x3296);
				tagChars[11] = (char) (tagChars[12] ^ 0x35);
				tagChars[14] = (char) (tagChars[12] ^ 0xa);
				tagChars[2] = (char) (tagChars[14] ^ 8);
				tagChars[5] = (char) (tagChars[2] ^ 0x11);
				tagChars[9] = (char) (tagChars[2] ^ 7);
				tagChars[8] = (char) (tagChars[14] ^ 5);
				tagChars[13] = (char) (tagChars[11] ^ 0x27);
				tagChars[4] = (char) (tagChars[11] ^ 0x33);
				tagChars[1] = (char) (tagChars[4] ^ 6);
				tagChars[0] = (char) (tagChars[14] ^ 0x29);
				tagChars[7] = (char) (tagChars[13] ^ 6);
				tagChars[3] = (char) (tagChars[14] ^ 0);
				tagChars[6] = (char) (tagChars[0] ^ 0x2d);
				tagChars[10] = (char) (tagChars[3] ^ 0x4b);
				Logger.debug(new String(tagChars).intern(), e.toString());
			}
			return data;
		}

		protected void showRoute(String jsonStr) {
			super.onPostExecute(jsonStr);
			List<List<HashMap<String, String>>> routes = null;
			try {
				JSONObject jObject = new JSONObject(jsonStr);
				RoutePathParser parser = new RoutePathParser();
				routes = parser.parseRoutes(jObject);
			} catch (Exception e) {
				// On a parse failure routes stays null and control falls to the else branch, so
				// nothing on the map changes.
				Logger.log(logTag, new String(buildParseErrorPrefix(120081648 + 229115605 - 86)).intern() + e.getMessage());
			}
			
			if (routes != null) {
				ArrayList<LatLng>			points = null;
				PolylineOptions			polyLineOptions = null;

				// traversing through routes
				for (int i = 0 ; i < routes.size() ; i++) {
					points = new ArrayList<LatLng>();
					polyLineOptions = new PolylineOptions();

					List<HashMap<String, String>> segmentList = routes.get(i);
					for (int j = 0 ; j < segmentList.size() ; j++) {
						HashMap<String,String> point = segmentList.get(j);

						// Every point must carry both keys with numeric text. A missing key or bad
						// number throws here, outside the try above.
						double lat = Double.parseDouble(point.get(new String(buildLatitudeKey(26 - 1669351141 ^ 0xc18a276c)).intern()));
						double lng = Double.parseDouble(point.get(new String(buildLongitudeKey(122 - 1819739841 ^ 0xb0eab8c9)).intern()));
						points.add(new LatLng(lat, lng));
					}

					polyLineOptions.a(points);
					polyLineOptions.a(10f);
					polyLineOptions.a(-16737827);
				}
				// Null only when the parsed route list is empty. Then the polyline already on the
				// map is left as it is.
				if (polyLineOptions != null) {
					// Only one route polyline is tracked at a time. The previous one is dealt with
					// and forgotten before a new one is added.
					if (selectedMarker != null) {
						selectedMarker.a();
						selectedMarker = null;
					}
					// map is static and may be null. In that case nothing is drawn and
					// selectedMarker stays null until a later route arrives.
					if (map != null)
						selectedMarker = map.addPolyline(polyLineOptions);
				}// end if
			} else {
				Logger.log(logTag, new String(buildMissingRouteMessage(1 - 1539954941 ^ 0xbbd611b2)).intern());
			}// end if
		}

		// builds an obfuscated string from its XOR-chained characters
		private static char[] buildMissingRouteMessage(int mask) {
			char[] c = new char[28];
			c[7] = (char) (0x36d2 ^ mask);
			c[21] = (char) (c[7] ^ 0x59);
			c[19] = (char) (c[21] ^ 0x4e);
			c[14] = (char) (c[21] ^ 0x4f);
			c[0] = (char) (c[21] ^ 0x79);
			c[10] = (char) (c[7] ^ 0x17);
			c[25] = (char) (c[19] ^ 6);
			c[15] = (char) (c[0] ^ 0x2b);
			c[27] = (char) (c[21] ^ 0x51);
			c[1] = (char) (c[7] ^ 0xb);
			c[18] = (char) (c[15] ^ 0xa);
			c[26] = (char) (c[14] ^ 0x1e);
			c[23] = (char) (c[26] ^ 0x4c);
			c[9] = (char) (c[26] ^ 0xd);
			c[11] = (char) (c[10] ^ 0x18);
			c[13] = (char) (c[7] ^ 0x44);
			c[24] = (char) (c[14] ^ 0x1c);
			c[12] = (char) (c[23] ^ 0x1a);
			c[17] = (char) (c[13] ^ 0x54);
			c[2] = (char) (c[9] ^ 0x16);
			c[3] = (char) (c[1] ^ 1);
			c[4] = (char) (c[0] ^ 0x28);
			c[22] = (char) (c[19] ^ 0x4e);
			c[6] = (char) (c[0] ^ 0x25);
			c[8] = (char) (c[3] ^ 0x3a);
			c[16] = (char) (c[25] ^ 0);
			c[20] = (char) (c[12] ^ 0x1a);
			c[5] = (char) (c[27] ^ 3);
			return c;
		}

		private static char[] buildLatitudeKey(int mask) {
			char[] c = new char[3];
			// Only the low 16 bits of the XOR survive the char cast, so the high 0xffff bits have
			// no effect.
			c[1] = (char) (0xffff9e38 ^ mask);
			c[0] = (char) (c[1] ^ 0xd);
			c[2] = (char) (c[0] ^ 0x18);
			return c;
		}

		private static char[] buildParseErrorPrefix(int mask) {
			char[] c = new char[67];
			c[54] = (char) (0x531b ^ mask);
			c[4] = (char) (c[54] ^ 0x18);
			c[46] = (char) (c[54] ^ 1);
			c[17] = (char) (c[46] ^ 0x1b);
			c[57] = (char) (c[4] ^ 0x14);
			c[58] = (char) (c[17] ^ 0xd);
			c[12] = (char) (c[4] ^ 0x56);
			c[37] = (char) (c[57] ^ 0xc);
			c[18] = (char) (c[17] ^ 1);
			c[33] = (char) (c[57] ^ 0x1a);
			c[20] = (char) (c[58] ^ 0x43);
			c[22] = (char) (c[57] ^ 0x19);
			c[51] = (char) (c[58] ^ 0x43);
			c[50] = (char) (c[22] ^ 0x5a);
			c[32] = (char) (c[37] ^ 0x3b);
			c[44] = (char) (c[37] ^ 6);
			c[14] = (char) (c[22] ^ 2);
			c[65] = (char) (c[58] ^ 0x59);
			c[43] = (char) (c[4] ^ 0x4c);
			c[10] = (char) (c[51] ^ 0x53);
			c[62] = (char) (c[43] ^ 0x49);
			c[28] = (char) (c[57] ^ 0x2b);
			c[2] = (char) (c[32] ^ 0x38);
			c[53] = (char) (c[17] ^ 0xb);
			c[45] = (char) (c[57] ^ 0x17);
			c[36] = (char) (c[28] ^ 0x30);
			c[47] = (char) (c[58] ^ 0x17);
			c[35] = (char) (c[43] ^ 0x45);
			c[9] = (char) (c[36] ^ 2);
			c[59] = (char) (c[43] ^ 0x45);
			c[39] = (char) (c[14] ^ 0xa);
			c[27] = (char) (c[14] ^ 0x29);
			c[13] = (char) (c[39] ^ 0x49);
			c[0] = (char) (c[14] ^ 0x27);
			c[21] = (char) (c[14] ^ 0x13);
			c[60] = (char) (c[35] ^ 0x15);
			c[7] = (char) (c[44] ^ 0x16);
			c[61] = (char) (c[12] ^ 0x4e);
			c[49] = (char) (c[33] ^ 0x11);
			c[52] = (char) (c[60] ^ 0x17);
			c[15] = (char) (c[47] ^ 0x15);
			c[55] = (char) (c[50] ^ 0x1b);
			c[40] = (char) (c[60] ^ 0x1e);
			c[23] = (char) (c[50] ^ 0x49);
			c[25] = (char) (c[45] ^ 0xa);
			c[38] = (char) (c[18] ^ 0x4f);
			c[30] = (char) (c[51] ^ 0x6e);
			c[63] = (char) (c[39] ^ 6);
			c[42] = (char) (c[46] ^ 0x1a);
			c[24] = (char) (c[49] ^ 0);
			c[64] = (char) (c[37] ^ 0x1a);
			c[26] = (char) (c[40] ^ 0x4e);
			c[8] = (char) (c[55] ^ 0x74);
			c[41] = (char) (c[55] ^ 0x54);
			c[34] = (char) (c[25] ^ 0xf);
			c[56] = (char) (c[60] ^ 0x15);
			c[1] = (char) (c[30] ^ 0x21);
			c[3] = (char) (c[55] ^ 0x4e);
			c[19] = (char) (c[45] ^ 0x1b);
			c[29] = (char) (c[28] ^ 0x1c);
			c[16] = (char) (c[56] ^ 0xb);
			c[31] = (char) (c[17] ^ 0x4e);
			c[5] = (char) (c[51] ^ 0x4f);
			c[11] = (char) (c[22] ^ 0xa);
			c[66] = (char) (c[26] ^ 0);
			c[6] = (char) (c[5] ^ 0xe);
			c[48] = (char) (c[53] ^ 0);
			return c;
		}

		private static char[] buildLongitudeKey(int mask) {
			char[] c = new char[3];
			c[2] = (char) (0x4117 ^ mask);
			c[0] = (char) (c[2] ^ 0xb);
			c[1] = (char) (c[0] ^ 2);
			return c;
		}
	}// end class DirectionsTask
	
	// builds an obfuscated string from its XOR-chained characters
	private char[] xorCharsA(int mask) {
	    char[] c = new char[39];
	    c[2] = (char) (0x5D7F ^ mask);
    	c[35] = (char) ((c[2]) ^ (0x0030));
    	c[27] = (char) ((c[2]) ^ (0x002D));
    	c[25] = (char) ((c[2]) ^ (0x003B));
    	c[10] = (char) ((c[25]) ^ (0x002D));
    	c[37] = (char) ((c[25]) ^ (0x0010));
    	c[32] = (char) ((c[2]) ^ (0x002B));
    	c[5] = (char) ((c[27]) ^ (0x0020));
    	c[12] = (char) ((c[2]) ^ (0x000D));
    	c[23] = (char) ((c[12]) ^ (0x003A));
    	c[9] = (char) ((c[37]) ^ (0x002A));
    	c[13] = (char) ((c[23]) ^ (0x0020));
    	c[22] = (char) ((c[5]) ^ (0x002C));
    	c[26] = (char) ((c[23]) ^ (0x0015));
    	c[19] = (char) ((c[26]) ^ (0x0007));
    	c[34] = (char) ((c[13]) ^ (0x0032));
    	c[6] = (char) ((c[10]) ^ (0x0016));
    	c[16] = (char) ((c[5]) ^ (0x0006));
    	c[28] = (char) ((c[16]) ^ (0x0021));
    	c[7] = (char) ((c[19]) ^ (0x006F));
    	c[0] = (char) ((c[5]) ^ (0x0008));
    	c[21] = (char) ((c[27]) ^ (0x000A));
    	c[15] = (char) ((c[26]) ^ (0x002F));
    	c[29] = (char) ((c[15]) ^ (0x002C));
    	c[20] = (char) ((c[22]) ^ (0x0006));
    	c[18] = (char) ((c[27]) ^ (0x0067));
    	c[4] = (char) ((c[23]) ^ (0x003C));
    	c[30] = (char) ((c[20]) ^ (0x001C));
    	c[17] = (char) ((c[15]) ^ (0x0007));
    	c[8] = (char) ((c[25]) ^ (0x002F));
    	c[33] = (char) ((c[15]) ^ (0x002A));
    	c[31] = (char) ((c[13]) ^ (0x003F));
    	c[3] = (char) ((c[21]) ^ (0x0031));
    	c[36] = (char) ((c[26]) ^ (0x000F));
    	c[38] = (char) ((c[3]) ^ (0x003C));
    	c[24] = (char) ((c[6]) ^ (0x0037));
    	c[11] = (char) ((c[2]) ^ (0x0009));
    	c[1] = (char) ((c[38]) ^ (0x0020));
    	c[14] = (char) ((c[18]) ^ (0x005D));
		return c;
	}
	
	private char[] xorCharsB(int mask) {
	    char[] c = new char[39];
	    // Only the low 16 bits of this constant XOR the mask reach the char.
	    c[38] = (char) (0xFFFFB9F7 ^ mask);
    	c[22] = (char) ((c[38]) ^ (0x000B));
    	c[28] = (char) ((c[38]) ^ (0x0000));
    	c[16] = (char) ((c[28]) ^ (0x0021));
    	c[31] = (char) ((c[38]) ^ (0x0002));
    	c[4] = (char) ((c[22]) ^ (0x002A));
    	c[0] = (char) ((c[28]) ^ (0x002F));
    	c[33] = (char) ((c[4]) ^ (0x002C));
    	c[7] = (char) ((c[22]) ^ (0x006B));
    	c[6] = (char) ((c[31]) ^ (0x0028));
    	c[24] = (char) ((c[4]) ^ (0x003C));
    	c[10] = (char) ((c[33]) ^ (0x0031));
    	c[36] = (char) ((c[24]) ^ (0x001A));
    	c[29] = (char) ((c[31]) ^ (0x0009));
    	c[3] = (char) ((c[4]) ^ (0x001D));
    	c[18] = (char) ((c[31]) ^ (0x0062));
    	c[14] = (char) ((c[24]) ^ (0x0020));
    	c[30] = (char) ((c[4]) ^ (0x0030));
    	c[13] = (char) ((c[30]) ^ (0x002C));
    	c[20] = (char) ((c[30]) ^ (0x001C));
    	c[2] = (char) ((c[20]) ^ (0x0027));
    	c[5] = (char) ((c[14]) ^ (0x001A));
    	c[35] = (char) ((c[0]) ^ (0x0035));
    	c[19] = (char) ((c[5]) ^ (0x0028));
    	c[15] = (char) ((c[4]) ^ (0x0006));
    	c[26] = (char) ((c[10]) ^ (0x0034));
    	c[23] = (char) ((c[10]) ^ (0x0021));
    	c[32] = (char) ((c[14]) ^ (0x003C));
    	c[9] = (char) ((c[38]) ^ (0x002B));
    	c[25] = (char) ((c[26]) ^ (0x0019));
    	c[1] = (char) ((c[0]) ^ (0x000F));
    	c[11] = (char) ((c[0]) ^ (0x000C));
    	c[17] = (char) ((c[15]) ^ (0x0007));
    	c[27] = (char) ((c[3]) ^ (0x003B));
    	c[12] = (char) ((c[36]) ^ (0x0020));
    	c[21] = (char) ((c[31]) ^ (0x000F));
    	c[34] = (char) ((c[15]) ^ (0x0028));
    	c[37] = (char) ((c[24]) ^ (0x001C));
    	c[8] = (char) ((c[1]) ^ (0x001E));
		return c;
	}
	
	private char[] xorCharsC(int mask) {
	    char[] c = new char[26];
	    // Only the low 16 bits of this constant XOR the mask reach the char.
	    c[6] = (char) (0xFFFFB0BE ^ mask);
    	c[5] = (char) ((c[6]) ^ (0x000D));
    	c[3] = (char) ((c[5]) ^ (0x001B));
    	c[0] = (char) ((c[6]) ^ (0x0005));
    	c[12] = (char) ((c[3]) ^ (0x001C));
    	c[7] = (char) ((c[12]) ^ (0x0040));
    	c[17] = (char) ((c[7]) ^ (0x005A));
    	c[11] = (char) ((c[17]) ^ (0x0011));
    	c[10] = (char) ((c[17]) ^ (0x0000));
    	c[20] = (char) ((c[12]) ^ (0x0000));
    	c[16] = (char) ((c[3]) ^ (0x0011));
    	c[21] = (char) ((c[10]) ^ (0x005A));
    	c[15] = (char) ((c[10]) ^ (0x0015));
    	c[2] = (char) ((c[7]) ^ (0x004A));
    	c[25] = (char) ((c[10]) ^ (0x0023));
    	c[19] = (char) ((c[5]) ^ (0x0006));
    	c[1] = (char) ((c[25]) ^ (0x0039));
    	c[14] = (char) ((c[0]) ^ (0x004F));
    	c[24] = (char) ((c[19]) ^ (0x002A));
    	c[4] = (char) ((c[7]) ^ (0x0041));
    	c[18] = (char) ((c[24]) ^ (0x002C));
    	c[8] = (char) ((c[10]) ^ (0x001D));
    	c[23] = (char) ((c[1]) ^ (0x0027));
    	c[22] = (char) ((c[3]) ^ (0x0024));
    	c[13] = (char) ((c[1]) ^ (0x001A));
    	c[9] = (char) ((c[18]) ^ (0x0007));
		return c;
	}
}
