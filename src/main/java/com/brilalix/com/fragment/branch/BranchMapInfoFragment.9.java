package com.brilalix.com.fragment.branch;

import android.graphics.Point;
import android.location.Location;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.util.LocationUtils;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.PermissionHelper;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BranchServcieInfoLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.f;
import com.google.android.gms.maps.model.h;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BranchMapInfoFragment extends Fragment {
	
	/** The log tag. */
	protected static final String logTag;
	
	/** The default location. */
	protected static final LatLng defaultLocation;
	
	/** The branch selection. */
	protected PermissionHelper branchSelection;
	
	/**
	 * The map.
	 */
	public static GoogleMap map;
	
	/**
	 * Runs its result handling on the UI thread, as AsyncTask does for onPostExecute, so it may
	 * touch the map and views directly. Needs branches to be set when map is non-null, because the
	 * selection loop below iterates branches.
	 */
	class BranchLoadTask extends AsyncTask<Void, Void, List<BranchData>> {

		@Override
		protected void onPostExecute(List<BranchData> result) {
			
			// A null result leaves the markers, camera and current selection untouched.
			if (result == null)
				return;

			BranchData onSelected = null;

			Logger2.d(logTag, new String(sizeLogPrefix(-2 - 1381596513 ^ 0xdb088d7e)).intern() + branches.size()
					+ new String(enabledLogLabel((0x37a44a05 ^ 0x2231c2c7) - 82)).intern() + enabled
					+ new String(expandedLogLabel(1925060705 - 1691657050 + 27)).intern() + expanded);
			if (map != null) {
				
				Location loc = getCurrentLocation();

				Logger2.d(logTag, new String(locationLogPrefix(121 - 1894679254 ^ 0xad6b9f46)).intern()
						+ (loc != null ? new String(locationPresentText(101491945 - 84882799 - 88)).intern()
								: new String(locationAbsentText((0x277b02b7 ^ 0x64993cc4) + 95)).intern())
						+ new String(locationLogSuffix(-89 - 352373126 ^ 0x9f48569e)).intern());
				if (branches != null && loc != null) {
					if (enabled) {
						
						try {
							// Sorting by distance is skipped only for the menu whose id matches;
							// that path also turns off animateCamera2. A failure while reading the
							// arguments or sorting leaves branches in their existing order.
							if (getArguments() != null
									&& getArguments().containsKey(new String(menuDataPresenceKey(1358395204 + 612728751 + 17)).intern()) && getArguments()
									.getSerializable(new String(menuDataNullCheckKey((0x495b7a14 ^ 0x374accad) - 122)).intern()) != null) {
								
								MenuData md = (MenuData)getArguments().getSerializable(new String(menuDataKey(70 - 1533236302 ^ 0x964e0b62)).intern());
								if (md != null && md.getId().equals(new String(unsortedMenuId(745196339 - -1384481755 - 40)).intern())) {
									animateCamera2 = false;
								}
								else {
									BranchDistances.sortByDistance(getActivity(), loc, branches);
								}
							}
							else {
								BranchDistances.sortByDistance(getActivity(), loc, branches);
							}
						} catch (Exception e) {}

						if (getArguments() != null) {
							// At most one filter is applied, with precedence C, then B, then A.
							if (getArguments().containsKey(new String(sortFilterCKey(1462810703 - 1280780859 + 42)).intern())) {
								branches = applyFilterC(branches);
							} else if (getArguments().containsKey(new String(sortFilterBKey(1687606274 - 565757879 + 120)).intern())) {
								branches = applyFilterB(branches);
							} else if (getArguments().containsKey(new String(sortFilterAKey((0x3fe4d2b2 ^ 0x474d888e) + 111)).intern())) {
								branches = applyFilterA(branches);
							}
						}
						
						if (expanded) {
							if (branches.size() > 0) {
								// selectedIndex must be a valid index into the sorted and filtered
								// list.
								selectedBranch = branches.get(selectedIndex);
								showBranch(selectedBranch);
							}
						}

					}

				}

				// When expanded, the branch at the selected index wins; otherwise the first selected branch
				for (BranchData bank : branches) {
					if (expanded) {
						// When expanded, the index wins even if no branch is flagged as selected.
						onSelected = branches.get(selectedIndex);
						break;
					}
					if (bank.isSelected()) {
						onSelected = bank;
						break;
					}
				}
				
				if (getArguments() != null) {
					
					// The skip key turns off list filtering; here B takes precedence over A.
					if (getArguments().containsKey(new String(listFilterSkipKey(-5 - 384821994 ^ 0xa786aa80)).intern()) == false) {
						if (getArguments().containsKey(new String(listFilterBKey(1797733233 - -138207427 - 32)).intern())) {
							branches = applyFilterB(branches);
						}
						else if (getArguments().containsKey(new String(listFilterAKey(1585960037 - 10104629 - 109)).intern())) {
							branches = applyFilterA(branches);
						}
					}
					
				}
				
				if (branchListFragment != null) {
					branchListFragment.showResults(branches, true);
				}
				
				
				boolean tablet = Utils.isTablet(getActivity());
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				
				// Markers come from the raw result, not the sorted list, and are filtered by their
				// own set of keys.
				List<BranchData> ba = result;
				
				if (getArguments() != null) {
					if (getArguments().containsKey(new String(markerFilterSkipKey(2185978 + 1273094935 - 127)).intern())) {
					}
					else if (getArguments().containsKey(new String(markerFilterBKey((0x6ba75b13 ^ 0x1566a5b7) - 125)).intern())) {
						ba = applyFilterB(result);
					}
					else if (getArguments().containsKey(new String(markerFilterAKey(-43 - 1530421843 ^ 0xf3508058)).intern())) {
						ba = applyFilterA(result);
					}
				}
				
				int markerCount = 0;
				boolean hasMarkers = false;
				for (BranchData bank : ba) {
					
					if (getArguments() != null) {

						if (getArguments().containsKey(new String(markerExcludeKey(120 - 143207304 ^ 0xe30c9791)).intern())) {
							if (excludeBranch(bank))
								continue;
						}
					}
					
					// Every branch that is not excluded gets a marker, even after the five-marker
					// limit below; the limit only decides which markers widen the camera bounds.
					f m = addMarker(bank, onSelected);
					
					
					
					if (markerCount >= 5)
						continue;
					boolean included = false;
					if (enabled && loc != null) {
						
						// The first counted marker is always kept; later ones more than 1000 m
						// from the user add to neither the bounds nor the count.
						if (markerCount >= 1 && LocationUtils.distanceMeters(bank.getLatitude(), bank.getLongtitude(),
								loc.getLatitude(), loc.getLongitude()) > 1000) {
							continue;
						}
						
						// When nothing was selected earlier, the first counted marker becomes the
						// selection.
						if (markerCount == 0) {
							if (onSelected == null) {
								onSelected = bank;
							}
							m.e();
							included = true;
						}
					}

					if (included) {
						Projection proj = map.getProjection();
						LatLng latLng = (onSelected != null) ? new LatLng(onSelected.getLatitude(), onSelected.getLongtitude()) : new LatLng(
								bank.getLatitude(), bank.getLongtitude());
						Point pt = proj.toScreenLocation(latLng);
						// On phones the bounds take a point 150 px above the target, e.g. screen y
						// 600 adds y 450, so the view keeps extra room above the marker.
						if (tablet == false)
							builder.include(proj.fromScreenLocation(new Point(pt.x, pt.y - 150)));
						else
							builder.include(proj.fromScreenLocation(new Point(pt.x, pt.y)));
					}
					else
						builder.include(new LatLng(bank.getLatitude(), bank.getLongtitude()));
					// markerCount counts only markers that widened the bounds, at most 5.
					markerCount++;
					hasMarkers = true;
				}
				
				// Camera fallback order is the current location, then the first branch, then
				// defaultLocation.
				LatLng loc2 = (getCurrentLocation() != null) ? new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation()
						.getLongitude()) : ((branches != null && branches.size() > 0) ? new LatLng(branches.get(0).getLatitude(),
						branches.get(0).getLongtitude()) : defaultLocation);
				try {
					if (tablet == true) {
						if (enabled == false) {
							if (onSelected == null) {
								Logger2.e(logTag, new String(tabletNoSelectionText(1264271146 - -387501478 + 27)).intern());
							}
							else {
								LatLng latLng = new LatLng(onSelected.getLatitude(), onSelected.getLongtitude());
								Projection proj = map.getProjection();
								Point pt = proj.toScreenLocation(latLng);
								LatLng latLng2 = proj.fromScreenLocation(new Point(pt.x, pt.y));
								
								float z = map.getCameraPosition().zoom;
								// Zoom is raised to at least 15, e.g. 12 becomes 15 while 17 stays
								// 17.
								if (z < 15){
									z = 15;
								}
								map.b(CameraUpdateFactory.newLatLngZoom(latLng2, z));
							}
						}
						else {
							Logger2.verbose(new String(cameraLogTag(638810896 - 310557850 + 66)).intern(), new String(cameraExpandedLabel(20 - 269177501 ^ 0xb0227c60)).intern() + expanded
									+ new String(cameraHasMarkersLabel(2031752460 - 1294578474 + 29)).intern() + hasMarkers
									+ new String(cameraIndexLabel((0x5d367518 ^ 0x76dc0d38) - 50)).intern() + selectedIndex);
							
							// When collapsed, the bounds also cover the user or fallback point so
							// that it stays in view with the markers.
							if (!expanded) builder.include(loc2);
							
							if (hasMarkers) {
								if (expanded) {
									LatLng latLng = new LatLng(branches.get(selectedIndex).getLatitude(), branches.get(
											selectedIndex).getLongtitude());
									map.a(CameraUpdateFactory.newLatLngZoom(latLng, 15));
									BranchMapFragment.centerMapAbove(map, latLng);
								}
								else
									map.b(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
							}
							else {
								map.b(CameraUpdateFactory.newLatLngZoom(loc2, 15));
							}
						}

					}
					else if (enabled == false) {
						Logger2.verbose(new String(phoneDetailLogTag(0 - 2088587340 ^ 0x8bcd8aa7)).intern(), new String(phoneDetailLogText(1119000203 - 402354899 + 105)).intern());
						if (onSelected == null) {
							Logger2.e(logTag, new String(phoneNoSelectionText((0x2a30426c ^ 0x893c24d) + 31)).intern());
						}
						else {
							LatLng latLng = new LatLng(onSelected.getLatitude(), onSelected.getLongtitude());
							BranchMapFragment.centerMapAbove(map, latLng);
							scrollInfoToTop();
						}
					}
					else {
						Logger2.verbose(new String(phoneOverviewLogTag(-45 - 2060314113 ^ 0xc30e89dd)).intern(), new String(phoneOverviewLogText(1742357645 - 386851183 - 15)).intern());
						
						// On phones, expanded mode always centres on the branch at selectedIndex,
						// even when no marker widened the bounds.
						if (expanded) hasMarkers = true;
						else builder.include(loc2);
						
						if (hasMarkers) {
							if (expanded) {
								LatLng latLng = new LatLng(branches.get(selectedIndex).getLatitude(), branches.get(
										selectedIndex).getLongtitude());
								map.a(CameraUpdateFactory.newLatLngZoom(latLng, 15));
								BranchMapFragment.centerMapAbove(map, latLng);
							}
							else
								map.b(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
						}
						else {
							
							map.b(CameraUpdateFactory.newLatLngZoom(loc2, 15));
						}
					}
				} catch (Exception e) {
				}

			}

			// The chosen branch is flagged, remembered and shown, whichever camera path ran.
			if (onSelected != null) {
				onSelected.setSelected(true);
				selectedBranch = onSelected;
				showBranch(selectedBranch);
				Logger2.info(logTag, new String(selectedLogPrefix((0x11864c64 ^ 0x5e45b552) - 52)).intern() + onSelected.getName());
			} else if (enabled && !expanded) {
				selectedBranch = null;
				clearBranchInfo();
			}
			
			// A non-zero selectedIndex overrides onSelected, so index 0 means no override. Its
			// marker is added again with itself as the selected branch.
			if (selectedIndex != 0) {
				selectedBranch = branches.get(selectedIndex);
				selectedBranch.setSelected(true);
				addMarker(selectedBranch, selectedBranch);
			}
		}

		// Builds the characters of an encoded string from the given seed
		private char[] sizeLogPrefix(int seed) {
			// Each character is XORed from the seed or from an earlier character, so the order of
			// these assignments cannot change.
			char[] chars = new char[48];
			chars[16] = (char) (seed ^ 3991);
			chars[38] = (char) (chars[16] ^ 24);
			chars[26] = (char) (chars[38] ^ 3);
			chars[29] = (char) (chars[16] ^ 49);
			chars[46] = (char) (chars[29] ^ 104);
			chars[45] = (char) (chars[29] ^ 32);
			chars[5] = (char) (chars[29] ^ 44);
			chars[4] = (char) (chars[26] ^ 1);
			chars[31] = (char) (chars[5] ^ 12);
			chars[32] = (char) (chars[46] ^ 78);
			chars[36] = (char) (chars[16] ^ 78);
			chars[7] = (char) (chars[46] ^ 72);
			chars[0] = (char) (chars[26] ^ 32);
			chars[23] = (char) (chars[31] ^ 10);
			chars[35] = (char) (chars[32] ^ 6);
			chars[12] = (char) (chars[16] ^ 23);
			chars[14] = (char) (chars[12] ^ 39);
			chars[42] = (char) (chars[14] ^ 23);
			chars[37] = (char) (chars[7] ^ 69);
			chars[6] = (char) (chars[26] ^ 28);
			chars[43] = (char) (chars[6] ^ 26);
			chars[8] = (char) (chars[16] ^ 54);
			chars[27] = (char) (chars[7] ^ 22);
			chars[18] = (char) (chars[29] ^ 17);
			chars[9] = (char) (chars[46] ^ 95);
			chars[39] = (char) (chars[43] ^ 0);
			chars[25] = (char) (chars[32] ^ 51);
			chars[40] = (char) (chars[37] ^ 83);
			chars[19] = (char) (chars[0] ^ 46);
			chars[44] = (char) (chars[19] ^ 27);
			chars[28] = (char) (chars[6] ^ 7);
			chars[41] = (char) (chars[4] ^ 26);
			chars[21] = (char) (chars[12] ^ 8);
			chars[2] = (char) (chars[36] ^ 93);
			chars[20] = (char) (chars[28] ^ 7);
			chars[47] = (char) (chars[41] ^ 74);
			chars[11] = (char) (chars[26] ^ 1);
			chars[33] = (char) (chars[23] ^ 26);
			chars[30] = (char) (chars[37] ^ 88);
			chars[15] = (char) (chars[32] ^ 2);
			chars[34] = (char) (chars[11] ^ 26);
			chars[17] = (char) (chars[45] ^ 4);
			chars[3] = (char) (chars[11] ^ 15);
			chars[13] = (char) (chars[37] ^ 72);
			chars[1] = (char) (chars[40] ^ 1);
			chars[22] = (char) (chars[19] ^ 65);
			chars[10] = (char) (chars[28] ^ 21);
			chars[24] = (char) (chars[22] ^ 78);
			return chars;
		}

		/**
		 * Built the same way, chained from the seed, with eight characters.
		 */
		private char[] menuDataPresenceKey(int seed) {
			char[] chars = new char[8];
			chars[6] = (char) (seed ^ 0xfffff770);
			chars[5] = (char) (chars[6] ^ 21);
			chars[2] = (char) (chars[6] ^ 26);
			chars[4] = (char) (chars[5] ^ 37);
			chars[0] = (char) (chars[4] ^ 9);
			chars[3] = (char) (chars[6] ^ 1);
			chars[1] = (char) (chars[5] ^ 4);
			chars[7] = (char) (chars[2] ^ 15);
			return chars;
		}

		private char[] locationAbsentText(int seed) {
			return new char[0];
		}

		/**
		 * Built the same way, chained from the seed, with ten characters.
		 */
		private char[] phoneOverviewLogTag(int seed) {
			char[] chars = new char[10];
			chars[6] = (char) (seed ^ 0xffff904d);
			chars[0] = (char) (chars[6] ^ 15);
			chars[7] = (char) (chars[0] ^ 4);
			chars[8] = (char) (chars[0] ^ 1);
			chars[4] = (char) (chars[0] ^ 0);
			chars[2] = (char) (chars[0] ^ 29);
			chars[9] = (char) (chars[6] ^ 7);
			chars[5] = (char) (chars[0] ^ 2);
			chars[3] = (char) (chars[9] ^ 101);
			chars[1] = (char) (chars[2] ^ 17);
			return chars;
		}
	}

	public BranchListFragment branchListFragment;
	/**
	 * Views are filled by showBranch and emptied by clearBranchInfo.
	 */
	protected TextView nameText;
	protected TextView addressText;
	protected TextView phoneText;
	protected TextView bookLink;
	protected View footerView;
	public h selectedMarker;

	protected ScrollView scrollView;
	protected View contentView;
	protected BranchServcieInfoLayout serviceInfoLayout;

	protected List<BranchData> branches;

	protected BranchData selectedBranch;
	protected boolean distanceVisible;
	/**
	 * Defaults to enabled and collapsed, which selects the overview camera path.
	 */
	protected HashMap<String, BranchData> branchMap = new HashMap<String, BranchData>();
	protected boolean enabled = true;
	protected boolean expanded = false;
	protected ArrayList<String> bookmarkedIds = new ArrayList<String>();

	/**
	 * Static, so one task and one map are shared by every instance of this fragment.
	 */
	public static AsyncTask<Void, Void, List<BranchData>> loadTask;

	com.google.android.gms.maps.model.a firstOverlay;
	com.google.android.gms.maps.model.a atmMarker;

	public static interface BranchListener {
		public void onBranchesLoaded(List<BranchData> branches);
	}

	public boolean animateCamera = true;
	/**
	 * selectedIndex indexes into branches, and 0 means no explicit selection.
	 */
	public int selectedIndex = 0;
	protected boolean animateCamera2 = true;

}
