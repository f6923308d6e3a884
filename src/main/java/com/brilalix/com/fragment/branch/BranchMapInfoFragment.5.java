package com.brilalix.com.fragment.branch;

import android.location.Location;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.FeatureData;
import com.brilalix.com.util.Logger2;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Shows branches and ATMs on a shared map. It keeps each placed marker tied to its BranchData
 * through branchMap.
 */
public class BranchMapInfoFragment extends Fragment {
	protected static final String logTag;

	protected static final LatLng defaultLocation;

	protected View contentView;

	/**
	 * Static, so every instance shares one map. It must be assigned before moveCameraToLocation or
	 * addBranchMarker runs.
	 */
	public static GoogleMap map;

	protected View footerView;

	protected TextView phoneText;

	/**
	 * Filled by addBranchMarker and keyed by marker.a(). A second marker that returns the same key
	 * replaces the earlier entry.
	 */
	protected HashMap<String, BranchData> branchMap = new HashMap<String, BranchData>();
	BitmapDescriptor firstOverlay;
	BitmapDescriptor atmMarker;

	/**
	 * Static, so only one load task is held across all instances.
	 */
	public static AsyncTask<Void, Void, List<BranchData>> loadTask;

	/**
	 * Returns a new list and never changes branchList itself, apart from the selected flag on the
	 * first match. A null list, or a branch whose feature list is null, throws
	 * NullPointerException.
	 */
	public static List<BranchData> filterExcludingFeatureOne(List<BranchData> branchList) {
		// encoded log message
		char[] cs = new char[33];
		cs[17] = (char) (0xfffff76a ^ 0xfffff718);
		cs[30] = (char) (cs[17] ^ 0x1e);
		cs[24] = (char) (cs[17] ^ 1);
		cs[15] = (char) (cs[24] ^ 0xa);
		cs[21] = (char) (cs[30] ^ 4);
		cs[14] = (char) (cs[30] ^ 0);
		cs[6] = (char) (cs[30] ^ 0x23);
		cs[20] = (char) (cs[17] ^ 0x11);
		cs[7] = (char) (cs[15] ^ 0xc);
		cs[23] = (char) (cs[20] ^ 0xa);
		cs[26] = (char) (cs[21] ^ 0x48);
		cs[31] = (char) (cs[24] ^ 0x16);
		cs[0] = (char) (cs[17] ^ 0x14);
		cs[29] = (char) (cs[31] ^ 9);
		cs[27] = (char) (cs[24] ^ 0x10);
		cs[5] = (char) (cs[27] ^ 0x11);
		cs[28] = (char) (cs[17] ^ 0x13);
		cs[2] = (char) (cs[20] ^ 0xf);
		cs[8] = (char) (cs[15] ^ 0xd);
		cs[9] = (char) (cs[23] ^ 0x28);
		cs[13] = (char) (cs[29] ^ 2);
		cs[25] = (char) (cs[13] ^ 0x1a);
		cs[22] = (char) (cs[14] ^ 0x20);
		cs[32] = (char) (cs[0] ^ 2);
		cs[11] = (char) (cs[14] ^ 0x21);
		cs[18] = (char) (cs[30] ^ 0xd);
		cs[3] = (char) (cs[27] ^ 0x17);
		cs[10] = (char) (cs[28] ^ 0x35);
		cs[12] = (char) (cs[23] ^ 0x26);
		cs[19] = (char) (cs[9] ^ 0x2f);
		cs[16] = (char) (cs[5] ^ 0x30);
		cs[1] = (char) (cs[9] ^ 0x28);
		cs[4] = (char) (cs[25] ^ 0x11);
		Logger2.debug(logTag, new String(cs).intern());
		List<BranchData> filteredList = new LinkedList<BranchData>();
		Map<Integer, Boolean> mapFeatureId = new HashMap<Integer, Boolean>();
		// Ids 1..14 are all keys, and only id 1 maps to false. A branch is kept if any of its
		// features has an id from 2 to 14, so a branch whose only features are id 1 is dropped.
		for (int i = 1; i <= 14; i++) {
			if (i != 1) {
				mapFeatureId.put(i, true);
			} else {
				mapFeatureId.put(i, false);
			}
		}
		
		for (BranchData data: branchList) {
			List<FeatureData> dataFeatures = data.getFeatureList();
			for (FeatureData featureData: dataFeatures) {
				int dataFeatureId = featureData.getId();
				// The containsKey check comes first because get() returns null for an id outside
				// 1..14, and unboxing that null in the && would throw. Ids outside 1..14 are
				// simply ignored.
				if (mapFeatureId.containsKey(dataFeatureId) && mapFeatureId.get(dataFeatureId)) {
					filteredList.add(data);
					// The break adds each branch at most once, even when several of its features
					// match. The input order is kept.
					break;
				}
			}
		}
		
		// Only the first kept branch is marked selected. The others keep whatever selected state
		// they already had, and an empty result marks nothing.
		if (!filteredList.isEmpty()) {
			filteredList.get(0).setSelected(true);
		}
		
		return filteredList;
	}
	
/**
 * Same loop as filterExcludingFeatureOne, but it keeps only branches that have a feature with id
 * 2.
 */
public static List<BranchData> filterFeatureTwo(List<BranchData> branchList) {
		// encoded log message
		char[] cs = new char[36];
		cs[20] = (char) (0xffff89d0 ^ 0xffff89a2);
		cs[0] = (char) (cs[20] ^ 0x14);
		cs[34] = (char) (cs[0] ^ 3);
		cs[24] = (char) (cs[34] ^ 0xd);
		cs[27] = (char) (cs[24] ^ 0x1b);
		cs[22] = (char) (cs[34] ^ 0xb);
		cs[33] = (char) (cs[22] ^ 2);
		cs[4] = (char) (cs[22] ^ 0xb);
		cs[18] = (char) (cs[33] ^ 0x1f);
		cs[32] = (char) (cs[0] ^ 0xa);
		cs[12] = (char) (cs[20] ^ 0x17);
		cs[14] = (char) (cs[0] ^ 0x10);
		cs[31] = (char) (cs[0] ^ 7);
		cs[25] = (char) (cs[14] ^ 0x3a);
		cs[3] = (char) (cs[32] ^ 0x18);
		cs[7] = (char) (cs[12] ^ 0xb);
		cs[28] = (char) (cs[22] ^ 0x1a);
		cs[2] = (char) (cs[25] ^ 0x20);
		cs[17] = (char) (cs[31] ^ 4);
		cs[29] = (char) (cs[22] ^ 0x4e);
		cs[10] = (char) (cs[12] ^ 0x27);
		cs[23] = (char) (cs[10] ^ 0x21);
		cs[16] = (char) (cs[28] ^ 0x17);
		cs[6] = (char) (cs[28] ^ 0x3d);
		cs[15] = (char) (cs[28] ^ 0x1d);
		cs[1] = (char) (cs[17] ^ 0xc);
		cs[26] = (char) (cs[6] ^ 0x20);
		cs[19] = (char) (cs[34] ^ 0x27);
		cs[11] = (char) (cs[4] ^ 0x36);
		cs[9] = (char) (cs[17] ^ 0x28);
		cs[35] = (char) (cs[2] ^ 8);
		cs[13] = (char) (cs[16] ^ 0x11);
		cs[5] = (char) (cs[28] ^ 6);
		cs[8] = (char) (cs[18] ^ 0x21);
		cs[21] = (char) (cs[32] ^ 0xd);
		cs[30] = (char) (cs[32] ^ 0xf);
		Logger2.debug(logTag, new String(cs).intern());
		List<BranchData> filteredList = new LinkedList<BranchData>();
		Map<Integer, Boolean> mapFeatureId = new HashMap<Integer, Boolean>();
		// Only id 2 maps to true. For example, a branch with features {1, 2} is kept and one with
		// {1, 3} is dropped.
		for (int i = 1; i <= 14; i++) {
			if (i == 2) {
				mapFeatureId.put(i, true);
			} else {
				mapFeatureId.put(i, false);
			}
		}
		
		for (BranchData data: branchList) {
			List<FeatureData> dataFeatures = data.getFeatureList();
			for (FeatureData featureData: dataFeatures) {
				int dataFeatureId = featureData.getId();
				if (mapFeatureId.containsKey(dataFeatureId) && mapFeatureId.get(dataFeatureId)) {
					filteredList.add(data);
					break;
				}
			}
		}
		
		if (!filteredList.isEmpty()) {
			filteredList.get(0).setSelected(true);
		}
		
		return filteredList;
	}

	/**
	 * Same loop as the other filters, but it keeps branches that have a feature with id 9, 10 or
	 * 12.
	 */
	public static List<BranchData> filterFeatureNineTenTwelve(List<BranchData> branchList) {
		// encoded log message
		char[] cs = new char[43];
		cs[9] = (char) (0x669 ^ 0x607);
		cs[38] = (char) (cs[9] ^ 0xf);
		cs[0] = (char) (cs[38] ^ 7);
		cs[37] = (char) (cs[0] ^ 5);
		cs[21] = (char) (cs[37] ^ 0xc);
		cs[11] = (char) (cs[38] ^ 9);
		cs[25] = (char) (cs[11] ^ 0x1c);
		cs[8] = (char) (cs[38] ^ 0);
		cs[27] = (char) (cs[11] ^ 7);
		cs[12] = (char) (cs[8] ^ 0x2d);
		cs[3] = (char) (cs[9] ^ 0x1a);
		cs[35] = (char) (cs[37] ^ 0x17);
		cs[41] = (char) (cs[35] ^ 0x11);
		cs[1] = (char) (cs[21] ^ 6);
		cs[6] = (char) (cs[0] ^ 0x24);
		cs[13] = (char) (cs[1] ^ 0);
		cs[34] = (char) (cs[27] ^ 0xa);
		cs[39] = (char) (cs[6] ^ 0x2e);
		cs[15] = (char) (cs[3] ^ 0);
		cs[20] = (char) (cs[21] ^ 0x2c);
		cs[7] = (char) (cs[27] ^ 0x1d);
		cs[17] = (char) (cs[8] ^ 8);
		cs[18] = (char) (cs[13] ^ 0x1d);
		cs[31] = (char) (cs[18] ^ 6);
		cs[40] = (char) (cs[18] ^ 0x18);
		cs[4] = (char) (cs[31] ^ 0x17);
		cs[2] = (char) (cs[27] ^ 3);
		cs[36] = (char) (cs[17] ^ 0x49);
		cs[10] = (char) (cs[34] ^ 6);
		cs[33] = (char) (cs[8] ^ 0x12);
		cs[42] = (char) (cs[4] ^ 1);
		cs[19] = (char) (cs[8] ^ 9);
		cs[23] = (char) (cs[8] ^ 0x2f);
		cs[30] = (char) (cs[9] ^ 0x3e);
		cs[5] = (char) (cs[35] ^ 6);
		cs[16] = (char) (cs[9] ^ 0x39);
		cs[26] = (char) (cs[33] ^ 0x24);
		cs[32] = (char) (cs[0] ^ 3);
		cs[28] = (char) (cs[8] ^ 0x13);
		cs[22] = (char) (cs[27] ^ 2);
		cs[29] = (char) (cs[19] ^ 3);
		cs[14] = (char) (cs[20] ^ 0x30);
		cs[24] = (char) (cs[2] ^ 9);
		Logger2.debug(logTag, new String(cs).intern());
		List<BranchData> filteredList = new LinkedList<BranchData>();
		Map<Integer, Boolean> mapFeatureId = new HashMap<Integer, Boolean>();
		// Ids 9, 10 and 12 map to true. A branch with features {3, 12} is kept, and one with {3,
		// 11} is dropped.
		for (int i = 1; i <= 14; i++) {
			if (i == 10 || i == 9 || i == 12) {
				mapFeatureId.put(i, true);
			} else {
				mapFeatureId.put(i, false);
			}
		}
		
		for (BranchData data: branchList) {
			List<FeatureData> dataFeatures = data.getFeatureList();
			for (FeatureData featureData: dataFeatures) {
				int dataFeatureId = featureData.getId();
				if (mapFeatureId.containsKey(dataFeatureId) && mapFeatureId.get(dataFeatureId)) {
					filteredList.add(data);
					break;
				}
			}
		}
		
		// Has the same effect as the isEmpty() check in the other filters.
		if (filteredList.size() > 0) {
			filteredList.get(0).setSelected(true);
		}

		return filteredList;
	}

	public interface BranchListener {
		public void onBranchesLoaded(List<BranchData> branchList);
	}

	/**
	 * Without a current location, the camera falls back to defaultLocation rather than staying
	 * put.
	 */
	public void moveCameraToLocation() {
		if (getCurrentLocation() != null) {
			map.b(CameraUpdateFactory.newLatLng(new LatLng(
					getCurrentLocation().getLatitude(),
					getCurrentLocation().getLongitude())));
		} else {
			// encoded log message
			char[] cs = new char[58];
			cs[45] = (char) (0xffffd80a ^ 0xffffd86b);
			cs[3] = (char) (cs[45] ^ 0x15);
			cs[53] = (char) (cs[45] ^ 0);
			cs[44] = (char) (cs[53] ^ 7);
			cs[9] = (char) (cs[44] ^ 0x1f);
			cs[23] = (char) (cs[44] ^ 9);
			cs[54] = (char) (cs[45] ^ 0x15);
			cs[41] = (char) (cs[44] ^ 0x46);
			cs[46] = (char) (cs[9] ^ 0xc);
			cs[25] = (char) (cs[46] ^ 0x14);
			cs[37] = (char) (cs[25] ^ 0x41);
			cs[2] = (char) (cs[54] ^ 0x1a);
			cs[1] = (char) (cs[2] ^ 0xb);
			cs[20] = (char) (cs[46] ^ 0x18);
			cs[51] = (char) (cs[23] ^ 0);
			cs[52] = (char) (cs[51] ^ 0xc);
			cs[33] = (char) (cs[52] ^ 0x16);
			cs[39] = (char) (cs[1] ^ 0x16);
			cs[6] = (char) (cs[9] ^ 0x2d);
			cs[19] = (char) (cs[54] ^ 0x54);
			cs[13] = (char) (cs[53] ^ 0);
			cs[56] = (char) (cs[1] ^ 0xa);
			cs[55] = (char) (cs[25] ^ 8);
			cs[22] = (char) (cs[9] ^ 0x35);
			cs[15] = (char) (cs[46] ^ 0x1c);
			cs[11] = (char) (cs[3] ^ 0x1b);
			cs[31] = (char) (cs[37] ^ 0x1d);
			cs[16] = (char) (cs[53] ^ 0xe);
			cs[27] = (char) (cs[3] ^ 0x1d);
			cs[36] = (char) (cs[37] ^ 0x1b);
			cs[49] = (char) (cs[22] ^ 0x6c);
			cs[43] = (char) (cs[9] ^ 0x1c);
			cs[50] = (char) (cs[6] ^ 0x38);
			cs[26] = (char) (cs[39] ^ 7);
			cs[14] = (char) (cs[56] ^ 0x1b);
			cs[47] = (char) (cs[46] ^ 0x19);
			cs[8] = (char) (cs[22] ^ 1);
			cs[4] = (char) (cs[37] ^ 0x45);
			cs[32] = (char) (cs[47] ^ 2);
			cs[17] = (char) (cs[4] ^ 0xb);
			cs[57] = (char) (cs[45] ^ 0xf);
			cs[21] = (char) (cs[13] ^ 0x18);
			cs[42] = (char) (cs[13] ^ 5);
			cs[28] = (char) (cs[53] ^ 0xe);
			cs[40] = (char) (cs[47] ^ 9);
			cs[29] = (char) (cs[27] ^ 7);
			cs[0] = (char) (cs[8] ^ 0x2e);
			cs[10] = (char) (cs[14] ^ 0x38);
			cs[24] = (char) (cs[46] ^ 0x16);
			cs[18] = (char) (cs[33] ^ 0x4f);
			cs[7] = (char) (cs[16] ^ 0);
			cs[38] = (char) (cs[40] ^ 0x10);
			cs[34] = (char) (cs[8] ^ 0x21);
			cs[12] = (char) (cs[22] ^ 0x2f);
			cs[30] = (char) (cs[52] ^ 0x5e);
			cs[5] = (char) (cs[8] ^ 0x3f);
			cs[35] = (char) (cs[17] ^ 2);
			cs[48] = (char) (cs[23] ^ 0x1b);
			Logger2.info(logTag, new String(cs).intern());
			map.b(CameraUpdateFactory.newLatLng(defaultLocation));
		}
	}

	/**
	 * Adds the marker to the shared map and records it in branchMap before returning it.
	 */
	protected Marker addBranchMarker(BranchData branchData, BranchData selectedData) {

		BitmapDescriptor icon = null;
		// Anything that is not a branch gets the ATM icon.
		if (isAtmBranch(branchData)) {
			icon = atmMarker;
		} else {
			icon = firstOverlay;
		}

		LatLng coordinates = new LatLng(branchData.getLatitude(), branchData.getLongtitude());
		Marker marker = map.addMarker(new MarkerOptions().position(coordinates).icon(icon));
		marker.a(branchData.getName());
		marker.b(branchData.getAddress());
		// marker.e() runs only when the ids match. A null selectedData and every non-matching
		// branch both go to marker.f().
		if (selectedData != null) {
			if (branchData.getId() == selectedData.getId()) {
				marker.e();
			} else {
				marker.f();
			}
		} else {
			marker.f();
		}

		branchMap.put(marker.a(), branchData);

		return marker;
	}

	/**
	 * The only test is !isBranch(), so every entry that is not a branch counts as an ATM.
	 */
	protected boolean isAtmBranch(BranchData branchData) {
		return !branchData.isBranch();
	}

	/**
	 * Uses the current location as the origin, or defaultLocation when there is none. Either way,
	 * a message is logged before branchData is checked.
	 */
	protected void startDirections(BranchData branchData) {
		LatLng origin;
		if (getCurrentLocation() == null) {
			origin = defaultLocation;
			// encoded log message
			char[] cs = new char[53];
			cs[22] = (char) (0x50f8 ^ 0x5091);
			cs[33] = (char) (cs[22] ^ 0x1c);
			cs[16] = (char) (cs[22] ^ 0x10);
			cs[44] = (char) (cs[22] ^ 0x49);
			cs[15] = (char) (cs[44] ^ 0x4d);
			cs[5] = (char) (cs[44] ^ 0x49);
			cs[31] = (char) (cs[15] ^ 0x56);
			cs[6] = (char) (cs[44] ^ 0x52);
			cs[7] = (char) (cs[15] ^ 8);
			cs[10] = (char) (cs[7] ^ 0xc);
			cs[40] = (char) (cs[22] ^ 8);
			cs[14] = (char) (cs[33] ^ 0x55);
			cs[21] = (char) (cs[22] ^ 0x1d);
			cs[30] = (char) (cs[6] ^ 0x1e);
			cs[0] = (char) (cs[5] ^ 0xd);
			cs[45] = (char) (cs[0] ^ 8);
			cs[1] = (char) (cs[7] ^ 0x17);
			cs[48] = (char) (cs[40] ^ 0);
			cs[13] = (char) (cs[44] ^ 0x1a);
			cs[11] = (char) (cs[21] ^ 0x1b);
			cs[27] = (char) (cs[30] ^ 2);
			cs[28] = (char) (cs[21] ^ 1);
			cs[8] = (char) (cs[21] ^ 0x17);
			cs[26] = (char) (cs[21] ^ 0x49);
			cs[12] = (char) (cs[10] ^ 7);
			cs[19] = (char) (cs[12] ^ 0xd);
			cs[9] = (char) (cs[44] ^ 0x54);
			cs[25] = (char) (cs[33] ^ 0x48);
			cs[3] = (char) (cs[44] ^ 0x57);
			cs[20] = (char) (cs[6] ^ 0x13);
			cs[35] = (char) (cs[28] ^ 0x10);
			cs[46] = (char) (cs[25] ^ 0x52);
			cs[36] = (char) (cs[40] ^ 0x41);
			cs[38] = (char) (cs[35] ^ 0);
			cs[51] = (char) (cs[20] ^ 0xe);
			cs[43] = (char) (cs[10] ^ 0x1d);
			cs[37] = (char) (cs[31] ^ 0x5f);
			cs[24] = (char) (cs[38] ^ 0xb);
			cs[42] = (char) (cs[19] ^ 0xf);
			cs[50] = (char) (cs[26] ^ 0x54);
			cs[41] = (char) (cs[50] ^ 0x1c);
			cs[2] = (char) (cs[24] ^ 0xf);
			cs[23] = (char) (cs[48] ^ 0xe);
			cs[29] = (char) (cs[3] ^ 0x1b);
			cs[32] = (char) (cs[31] ^ 0x1b);
			cs[4] = (char) (cs[13] ^ 0x7e);
			cs[34] = (char) (cs[6] ^ 1);
			cs[39] = (char) (cs[35] ^ 3);
			cs[18] = (char) (cs[13] ^ 0x55);
			cs[47] = (char) (cs[37] ^ 7);
			cs[49] = (char) (cs[13] ^ 0x4e);
			cs[52] = (char) (cs[4] ^ 0x2a);
			cs[17] = (char) (cs[49] ^ 0x38);
			Logger2.info(logTag, new String(cs).intern());
		} else {
			Location location = getCurrentLocation();
			origin = new LatLng(location.getLatitude(), location.getLongitude());
			// encoded log message
			char[] cs = new char[29];
			cs[2] = (char) (0xffffb90c ^ 0xffffb96d);
			cs[26] = (char) (cs[2] ^ 8);
			cs[10] = (char) (cs[26] ^ 0);
			cs[15] = (char) (cs[26] ^ 0x1c);
			cs[7] = (char) (cs[15] ^ 0x10);
			cs[17] = (char) (cs[10] ^ 0xc);
			cs[6] = (char) (cs[15] ^ 7);
			cs[19] = (char) (cs[6] ^ 0x1f);
			cs[27] = (char) (cs[10] ^ 6);
			cs[23] = (char) (cs[10] ^ 0xa);
			cs[22] = (char) (cs[19] ^ 2);
			cs[0] = (char) (cs[7] ^ 1);
			cs[9] = (char) (cs[22] ^ 0x1b);
			cs[21] = (char) (cs[9] ^ 0x38);
			cs[24] = (char) (cs[2] ^ 0);
			cs[8] = (char) (cs[6] ^ 0x11);
			cs[25] = (char) (cs[22] ^ 0x1b);
			cs[11] = (char) (cs[8] ^ 0xc);
			cs[14] = (char) (cs[7] ^ 0x45);
			cs[18] = (char) (cs[2] ^ 0x41);
			cs[3] = (char) (cs[8] ^ 0x14);
			cs[12] = (char) (cs[11] ^ 1);
			cs[20] = (char) (cs[23] ^ 0x1a);
			cs[13] = (char) (cs[15] ^ 0x4f);
			cs[5] = (char) (cs[20] ^ 0x10);
			cs[16] = (char) (cs[10] ^ 0x1a);
			cs[28] = (char) (cs[5] ^ 7);
			cs[1] = (char) (cs[14] ^ 0x52);
			cs[4] = (char) (cs[0] ^ 0x20);
			Logger2.info(logTag, new String(cs).intern());
		}

		// A null branchData skips the request, but the origin lookup and log above still run.
		if (branchData != null) {
			LatLng destinationLatLng = new LatLng(branchData.getLatitude(),
					branchData.getLongtitude());
			String url = buildDirectionsUrl(origin, destinationLatLng);
			// Each call starts a new DirectionsTask, so repeated calls send separate requests.
			new DirectionsTask().execute(url);
		}
	}

}
