/*
 * Shows branches and ATMs as markers on a map, with a details panel, a drawn route to the chosen
 * branch and a hand-off to an external app for navigation. Loading starts in onCreateView, which
 * checks the location permission and, depending on device type and argument flags, either asks for
 * it or calls refreshBranchList. That method filters the branch list by argument keys and runs
 * BranchLoadTask, whose onPostExecute computes distances, sorts, picks a selected branch, places
 * markers, moves the camera and fills the details panel. The map and the load task sit in static
 * fields, so instances share them, and onDestroy cancels the task and clears the map. Marker
 * clicks find their branch through markerBranches, the navigation button downloads route JSON in
 * RouteFetchTask and draws it, and a tap on an info window starts an intent whose form depends on
 * whether a route is drawn.
 */
package com.brilalix.com.fragment.branch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.FeatureData;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.queuing.BookingBranchFragment;
import com.brilalix.com.util.LocationUtils;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.MenuNavigator;
import com.brilalix.com.util.PermissionHelper;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BranchServcieInfoLayout;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Forwards onCreate, onResume, onPause, onDestroy, onLowMemory and onSaveInstanceState to the
 * embedded MapView, which depends on its host passing these lifecycle calls on in order to load,
 * pause and release the map.
 */
public class BranchRegionalMapInfoFragment extends Fragment {
    private static final String TAG = "BranchRegionalMapInfoFragment";
    /**
     * Camera target that onMapReady moves to at zoom 12 before branch data moves the camera; if
     * that move throws, the exception is only logged and the map keeps its own start position.
     */
    private static final LatLng DEFAULT_CENTER = new LatLng(22.35411834716797, 114.17076110839844);
    /**
     * Static, so every instance of this fragment sees the same map; it is assigned in onMapReady
     * and set back to null in onDestroy, and initMap asks for a map only while this is null. Most
     * map work in this class checks it for null first, because the map arrives asynchronously.
     */
    public static GoogleMap googleMap;
    /**
     * Static handle to the latest load task: refreshBranchList and refreshMap replace it,
     * refreshMap and onDestroy cancel it, and a cancelled AsyncTask does not run onPostExecute.
     */
    public static AsyncTask<Void, Void, List<BranchData>> branchLoadTask;
    /**
     * Optional list view of the same branches; when set, it gets the filtered list in
     * refreshBranchList and the distance-sorted list after each load task that had a location.
     */
    public BranchListFragment branchListFragment;
    /**
     * The route currently drawn; a non-null value makes openNavigation build a directions request
     * from the current location instead of a plain place request. A marker click removes it, and
     * each parsed route replaces it.
     */
    public Polyline routePolyline;
    private MapView mapView;
    private View navButton;
    private View currentLocationButton;
    private TextView dataText;
    private TextView termsText;
    private TextView nameText;
    /**
     * Created in onCreateView only when the permission was missing at that point, so it stays null
     * when access was already granted; the button handlers test it for null before requesting.
     */
    private PermissionHelper permissionRequester;
    private BranchesChangedListener branchesChangedListener;
    private TextView distanceText;
    private TextView addressText;
    private TextView phoneText;
    private TextView faxText;
    private TextView queuingButton;
    private View infoLayout;
    private ScrollView scrollView;
    private BranchServcieInfoLayout serviceInfoLayout;
    private Handler handler;
    /**
     * Branch the navigation button routes to; set by a marker click or by the load task's
     * selection, cleared in onActivityCreated and when a distance-sorted load ends without a
     * selection.
     */
    private BranchData selectedBranch;
    /**
     * Keyed by the string marker.getId() returns. Filled in addMarker and read in onMarkerClick, so
     * every marker on the map must come from addMarker.
     */
    private HashMap<String, BranchData> markerBranches = new HashMap<>();
    /**
     * Chosen by setBranches or setSortByDistance and read by the next load task: true sorts by
     * distance to the last location and frames nearby branches, false centres on one selected
     * branch.
     */
    private boolean sortByDistance = true;
    /**
     * Assigned only in onCreateView from the permission check; it decides whether the distance
     * text is shown and whether a button click first asks for permission.
     */
    private boolean accessAllowed;
    /**
     * Holds branch ids as strings, matched against "" + getBocbranchid() in showBranchDetails to
     * decide whether the queuing button appears.
     */
    protected ArrayList<String> queuingBranchIds = new ArrayList<>();
    /**
     * Read only in onMapReady, where it turns the my-location layer on or off and shows or hides
     * the two location buttons; changing it later has no effect until a new map is obtained.
     */
    public boolean myLocationEnabled = true;
    /**
     * In updateMapForBranches it holds the camera update only for the duration of an animateCamera
     * call and is reset to null right after, so a reader outside those calls sees null.
     */
    public CameraUpdate pendingCameraUpdate = null;
    /**
     * Set to true when a camera move in the load task throws.
     */
    private boolean skipAutoFocus = false;
    /**
     * Lets the first my-location fix trigger one refreshMap, so branches can be sorted and framed
     * once a location exists; nothing in this class sets it back to true.
     */
    private boolean firstLocationPending = true;

    /**
     * Stores the list reference as given; the queuing button state is computed from it each time
     * showBranchDetails runs, so details shown before this call keep their earlier state.
     */
    public void setQueuingBranchIds(ArrayList<String> queuingBranchIds) {
        this.queuingBranchIds = queuingBranchIds;
    }

    /**
     * Current branch list, replaced by setBranches and sorted in place by the load task;
     * updateMapForBranches reads it both through this field and through the task result, which is
     * the same list object unless the field was replaced in between.
     */
    private List<BranchData> branches;

    /**
     * Called from onMarkerClick after the selected flags of all branches have been updated, with
     * the whole list, so a listener can redraw its own view of the selection.
     */
    public interface BranchesChangedListener {
        void onBranchesChanged(List<BranchData> branches);
    }

    /**
     * Inflates the layout, starts the MapView, decides whether branches load now, after a
     * permission request or not at all, and only then binds the views; the load task's
     * onPostExecute runs on the main thread after this method returns, so the views are bound by
     * the time it fills them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_branch_map_info, container, false);

        mapView = (MapView) rootView.findViewById(R.id.map);
        // MapView needs the saved state forwarded here before it is used; the other lifecycle
        // overrides below continue the forwarding.
        mapView.onCreate(savedInstanceState);
        // The permission name is assembled at run time from the seed; the cast to char keeps the
        // low 16 bits of each XOR result, and intern() returns the shared string instance for
        // equal text.
        char[] permissionNameChars = permissionChars(1467874462 - 661044575 - 28);
        accessAllowed = PermissionHelper.hasPermission(getActivity(), new String(permissionNameChars).intern());
        // Without access, a helper is prepared whose grant callback starts the branch load;
        // whether it is asked at once depends on the device type and the arguments below.
        if (!accessAllowed) {
            permissionRequester = new PermissionHelper(getActivity()) {
                @Override
                public List<String> getPermissions() {
                    char[] requestedChars = requestedPermissionChars(728229112 - 404849285 - 35);
                    return Arrays.asList(new String(requestedChars).intern());
                }

                @Override
                public void onDenied(String permission) {
                    permissionRequester.showRationaleDialog(false);
                }

                @Override
                public void onDismissed() {

                }

                @Override
                public void onGranted() {
                    refreshBranchList();
                }

                // Builds the 39 characters of the requested permission name: one entry comes from
                // the seed, and every other entry is an XOR of an entry set on an earlier line, so
                // the order of these assignments must be kept.
                private char[] requestedPermissionChars(int seed) {
                    char[] chars = new char[39];
                    chars[22] = (char) (0x6215 ^ seed);
                    chars[11] = (char) (chars[22] ^ 0x28);
                    chars[16] = (char) (chars[11] ^ 2);
                    chars[33] = (char) (chars[22] ^ 6);
                    chars[3] = (char) (chars[22] ^ 0x37);
                    chars[32] = (char) (chars[22] ^ 0xa);
                    chars[13] = (char) (chars[22] ^ 0x36);
                    chars[8] = (char) (chars[22] ^ 0x35);
                    chars[19] = (char) (chars[8] ^ 0x31);
                    chars[37] = (char) (chars[33] ^ 0xc);
                    chars[17] = (char) (chars[32] ^ 0x21);
                    chars[24] = (char) (chars[37] ^ 0x1c);
                    chars[26] = (char) (chars[13] ^ 0x35);
                    chars[14] = (char) (chars[3] ^ 1);
                    chars[5] = (char) (chars[24] ^ 0x3a);
                    chars[28] = (char) (chars[33] ^ 0xd);
                    chars[31] = (char) (chars[16] ^ 0x23);
                    chars[20] = (char) (chars[17] ^ 0x2d);
                    chars[18] = (char) (chars[28] ^ 0x60);
                    chars[35] = (char) (chars[26] ^ 0x12);
                    chars[15] = (char) (chars[8] ^ 0x19);
                    chars[38] = (char) (chars[31] ^ 2);
                    chars[6] = (char) (chars[13] ^ 0x17);
                    chars[27] = (char) (chars[18] ^ 0x67);
                    chars[2] = (char) (chars[3] ^ 0x16);
                    chars[7] = (char) (chars[14] ^ 0x5d);
                    chars[36] = (char) (chars[3] ^ 0x3b);
                    chars[25] = (char) (chars[6] ^ 0x3b);
                    chars[21] = (char) (chars[22] ^ 6);
                    chars[23] = (char) (chars[33] ^ 0x10);
                    chars[9] = (char) (chars[15] ^ 0xc);
                    chars[1] = (char) (chars[35] ^ 0x3a);
                    chars[10] = (char) (chars[24] ^ 0x21);
                    chars[30] = (char) (chars[7] ^ 0x71);
                    chars[29] = (char) (chars[16] ^ 0x2a);
                    chars[0] = (char) (chars[26] ^ 0x27);
                    chars[12] = (char) (chars[26] ^ 0x2f);
                    chars[34] = (char) (chars[37] ^ 0xe);
                    chars[4] = (char) (chars[10] ^ 0x1d);
                    return chars;
                }
            };
            // On tablets the permission is asked only when the arguments carry a flag that is
            // true; with the flag false or absent, or with no arguments, branches load at once
            // without asking.
            if (Utils.isTablet(getActivity())) {
                if (getArguments() != null) {
                    // Builds the argument key of the tablet flag; each character is derived from
                    // one set before it.
                    char[] keyChars = new char[33];
                    keyChars[19] = (char) (0xffff84bc ^ 0xffff84fe);
                    keyChars[30] = (char) (keyChars[19] ^ 0xb);
                    keyChars[24] = (char) (keyChars[19] ^ 7);
                    keyChars[11] = (char) (keyChars[24] ^ 6);
                    keyChars[25] = (char) (keyChars[19] ^ 0x10);
                    keyChars[3] = (char) (keyChars[30] ^ 0xd);
                    keyChars[29] = (char) (keyChars[11] ^ 0x10);
                    keyChars[7] = (char) (keyChars[30] ^ 2);
                    keyChars[17] = (char) (keyChars[24] ^ 0x11);
                    keyChars[1] = (char) (keyChars[19] ^ 0x17);
                    keyChars[10] = (char) (keyChars[25] ^ 0xd);
                    keyChars[31] = (char) (keyChars[24] ^ 0xa);
                    keyChars[4] = (char) (keyChars[11] ^ 0xf);
                    keyChars[21] = (char) (keyChars[7] ^ 0x7a);
                    keyChars[22] = (char) (keyChars[25] ^ 0xd);
                    keyChars[12] = (char) (keyChars[3] ^ 0xc);
                    keyChars[23] = (char) (keyChars[3] ^ 0x14);
                    keyChars[14] = (char) (keyChars[11] ^ 0);
                    keyChars[15] = (char) (keyChars[10] ^ 0x14);
                    keyChars[27] = (char) (keyChars[15] ^ 2);
                    keyChars[0] = (char) (keyChars[27] ^ 0xb);
                    keyChars[5] = (char) (keyChars[23] ^ 0x15);
                    keyChars[6] = (char) (keyChars[15] ^ 0x14);
                    keyChars[8] = (char) (keyChars[15] ^ 0xe);
                    keyChars[13] = (char) (keyChars[8] ^ 0);
                    keyChars[28] = (char) (keyChars[25] ^ 1);
                    keyChars[16] = (char) (keyChars[3] ^ 0x1b);
                    keyChars[20] = (char) (keyChars[17] ^ 0xb);
                    keyChars[9] = (char) (keyChars[28] ^ 0xa);
                    keyChars[26] = (char) (keyChars[17] ^ 0x19);
                    keyChars[18] = (char) (keyChars[16] ^ 0x1e);
                    keyChars[32] = (char) (keyChars[21] ^ 0x7f);
                    keyChars[2] = (char) (keyChars[1] ^ 0x1b);
                    if (getArguments().getBoolean(new String(keyChars).intern(), false)) {
                        // Asking needs HomeActivity, which receives the helper before request();
                        // with another host activity neither the request nor a load happens on
                        // this path.
                        if (getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getActivity()).setPermissionHelper(permissionRequester);
                            permissionRequester.request();
                        }
                    } else {
                        permissionRequester.onGranted();
                    }
                } else {
                    permissionRequester.onGranted();
                }
            } else {
                // On phones the same kind of flag decides the opposite way: missing arguments or a
                // missing flag (default true) mean ask for the permission, and only an explicit
                // false skips both the request and the load.
                if (getArguments() != null) {
                    char[] keyChars = new char[33];
                    keyChars[0] = (char) (0xffffa39d ^ 0xffffa3df);
                    keyChars[6] = (char) (keyChars[0] ^ 0x1d);
                    keyChars[9] = (char) (keyChars[6] ^ 6);
                    keyChars[15] = (char) (keyChars[9] ^ 0x12);
                    keyChars[5] = (char) (keyChars[15] ^ 0xe);
                    keyChars[29] = (char) (keyChars[9] ^ 0xa);
                    keyChars[20] = (char) (keyChars[0] ^ 0x1d);
                    keyChars[32] = (char) (keyChars[6] ^ 0x11);
                    keyChars[21] = (char) (keyChars[20] ^ 0x6e);
                    keyChars[2] = (char) (keyChars[6] ^ 0x11);
                    keyChars[10] = (char) (keyChars[29] ^ 0xc);
                    keyChars[26] = (char) (keyChars[9] ^ 0x14);
                    keyChars[23] = (char) (keyChars[21] ^ 0x61);
                    keyChars[13] = (char) (keyChars[9] ^ 0x1c);
                    keyChars[31] = (char) (keyChars[13] ^ 0xa);
                    keyChars[7] = (char) (keyChars[26] ^ 6);
                    keyChars[16] = (char) (keyChars[2] ^ 0x11);
                    keyChars[18] = (char) (keyChars[23] ^ 0x11);
                    keyChars[27] = (char) (keyChars[15] ^ 2);
                    keyChars[22] = (char) (keyChars[5] ^ 0x1a);
                    keyChars[24] = (char) (keyChars[32] ^ 0xb);
                    keyChars[19] = (char) (keyChars[21] ^ 0x73);
                    keyChars[11] = (char) (keyChars[9] ^ 0x1a);
                    keyChars[3] = (char) (keyChars[26] ^ 9);
                    keyChars[14] = (char) (keyChars[27] ^ 0xa);
                    keyChars[4] = (char) (keyChars[2] ^ 2);
                    keyChars[8] = (char) (keyChars[26] ^ 8);
                    keyChars[25] = (char) (keyChars[0] ^ 0x10);
                    keyChars[30] = (char) (keyChars[14] ^ 0xa);
                    keyChars[17] = (char) (keyChars[0] ^ 0x16);
                    keyChars[28] = (char) (keyChars[2] ^ 0x1d);
                    keyChars[1] = (char) (keyChars[6] ^ 0xa);
                    keyChars[12] = (char) (keyChars[5] ^ 0xd);

                    // The default of true means a missing key behaves like a request; an explicit
                    // false only writes a verbose log line and leaves branches unloaded.
                    if (!getArguments().getBoolean(new String(keyChars).intern(), true)) {
                        // Assembles the fixed verbose log text for the case where the request is
                        // skipped.
                        char[] messageChars = new char[36];
                        messageChars[24] = (char) (0xffffaec3 ^ 0xffffaea6);
                        messageChars[9] = (char) (messageChars[24] ^ 0xe);
                        messageChars[21] = (char) (messageChars[24] ^ 0xb);
                        messageChars[31] = (char) (messageChars[24] ^ 0xa);
                        messageChars[19] = (char) (messageChars[24] ^ 0xc);
                        messageChars[1] = (char) (messageChars[21] ^ 5);
                        messageChars[33] = (char) (messageChars[9] ^ 0x45);
                        messageChars[30] = (char) (messageChars[24] ^ 0xc);
                        messageChars[0] = (char) (messageChars[31] ^ 0x1c);
                        messageChars[13] = (char) (messageChars[1] ^ 0x4b);
                        messageChars[7] = (char) (messageChars[9] ^ 0xe);
                        messageChars[27] = (char) (messageChars[1] ^ 2);
                        messageChars[15] = (char) (messageChars[33] ^ 0x41);
                        messageChars[3] = (char) (messageChars[0] ^ 3);
                        messageChars[17] = (char) (messageChars[24] ^ 4);
                        messageChars[4] = (char) (messageChars[1] ^ 0x4b);
                        messageChars[18] = (char) (messageChars[30] ^ 0x1d);
                        messageChars[26] = (char) (messageChars[31] ^ 2);
                        messageChars[34] = (char) (messageChars[3] ^ 0x5e);
                        messageChars[29] = (char) (messageChars[34] ^ 0x5d);
                        messageChars[35] = (char) (messageChars[27] ^ 0x47);
                        messageChars[22] = (char) (messageChars[33] ^ 0xe);
                        messageChars[20] = (char) (messageChars[15] ^ 0);
                        messageChars[16] = (char) (messageChars[20] ^ 0xc);
                        messageChars[10] = (char) (messageChars[20] ^ 6);
                        messageChars[12] = (char) (messageChars[1] ^ 0xc);
                        messageChars[23] = (char) (messageChars[4] ^ 0x50);
                        messageChars[8] = (char) (messageChars[15] ^ 0xc);
                        messageChars[2] = (char) (messageChars[33] ^ 0x47);
                        messageChars[5] = (char) (messageChars[20] ^ 0xc);
                        messageChars[32] = (char) (messageChars[18] ^ 0x1a);
                        messageChars[11] = (char) (messageChars[27] ^ 7);
                        messageChars[14] = (char) (messageChars[10] ^ 5);
                        messageChars[28] = (char) (messageChars[35] ^ 0x5d);
                        messageChars[6] = (char) (messageChars[3] ^ 0x18);
                        messageChars[25] = (char) (messageChars[8] ^ 0x11);
                        Logger2.verbose(TAG, new String(messageChars).intern());

                    } else {
                        if (getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getActivity()).setPermissionHelper(permissionRequester);
                            permissionRequester.request();
                        }

                    }
                } else {
                    // No arguments at all on a phone: ask as well, again only under HomeActivity.
                    if (getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getActivity()).setPermissionHelper(permissionRequester);
                        permissionRequester.request();
                    }

                }
            }
        } else {
            // Permission already held, so branches load at once and permissionRequester stays
            // null.
            refreshBranchList();
        }
        // View lookups come after the load has been started; refreshBranchList does not touch
        // these views, and its task reports back on the main thread later.
        navButton = rootView.findViewById(R.id.map_nav_btn);
        currentLocationButton = rootView.findViewById(R.id.map_current_location_btn);
        dataText = (TextView) rootView.findViewById(R.id.tv_map_data);
        termsText = (TextView) rootView.findViewById(R.id.tv_map_terms);
        infoLayout = rootView.findViewById(R.id.branch_info_layout);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        nameText = (TextView) rootView.findViewById(R.id.branch_name);
        distanceText = (TextView) rootView.findViewById(R.id.branch_distance);
        addressText = (TextView) rootView.findViewById(R.id.branch_address);
        phoneText = (TextView) rootView.findViewById(R.id.branch_phone);
        faxText = (TextView) rootView.findViewById(R.id.branch_fax);
        queuingButton = (TextView) rootView.findViewById(R.id.queuing_btn);
        serviceInfoLayout = (BranchServcieInfoLayout) rootView.findViewById(R.id.branch_service_layout);
        // Fills the data and terms labels through the shared helper in BranchMapFragment, passing
        // true here and false from refreshMap.
        BranchMapFragment.bindLabels(getActivity(), dataText, termsText, true);
        return rootView;
    }

    /**
     * Clears existing markers, starts a fresh load task, narrows the list by the first argument
     * key that is present, stores the result as the current list, shows it in the list view and
     * finally runs the task.
     */
    private void refreshBranchList() {
        if (googleMap != null) {
            googleMap.clear();
        }

        // Replaces the static task reference; unlike refreshMap, this does not cancel a task that
        // is still referenced there.
        branchLoadTask = new BranchLoadTask();

        // Only the presence of each key matters, not its value; the keys are checked in a fixed
        // priority order below.
        boolean hasFirstFilterKey = false;
        if (getArguments() != null) {
            // Builds the first filter key from XOR steps, each character depending on one set
            // earlier.
            char[] keyChars = new char[35];
            keyChars[3] = (char) (0xffffc0d3 ^ 0xffffc0b4);
            keyChars[16] = (char) (keyChars[3] ^ 0xe);
            keyChars[2] = (char) (keyChars[3] ^ 6);
            keyChars[33] = (char) (keyChars[3] ^ 0x15);
            keyChars[15] = (char) (keyChars[3] ^ 4);
            keyChars[21] = (char) (keyChars[2] ^ 4);
            keyChars[19] = (char) (keyChars[15] ^ 0x3c);
            keyChars[29] = (char) (keyChars[21] ^ 0);
            keyChars[8] = (char) (keyChars[33] ^ 0x2d);
            keyChars[34] = (char) (keyChars[16] ^ 2);
            keyChars[0] = (char) (keyChars[21] ^ 3);
            keyChars[32] = (char) (keyChars[15] ^ 0xc);
            keyChars[24] = (char) (keyChars[2] ^ 8);
            keyChars[25] = (char) (keyChars[33] ^ 0x11);
            keyChars[20] = (char) (keyChars[34] ^ 0x18);
            keyChars[11] = (char) (keyChars[34] ^ 6);
            keyChars[26] = (char) (keyChars[11] ^ 8);
            keyChars[10] = (char) (keyChars[34] ^ 4);
            keyChars[4] = (char) (keyChars[26] ^ 8);
            keyChars[6] = (char) (keyChars[8] ^ 0x31);
            keyChars[28] = (char) (keyChars[6] ^ 0);
            keyChars[22] = (char) (keyChars[11] ^ 0x1f);
            keyChars[27] = (char) (keyChars[33] ^ 0x2d);
            keyChars[1] = (char) (keyChars[6] ^ 0x1c);
            keyChars[5] = (char) (keyChars[4] ^ 8);
            keyChars[13] = (char) (keyChars[24] ^ 0xc);
            keyChars[17] = (char) (keyChars[25] ^ 2);
            keyChars[9] = (char) (keyChars[20] ^ 0x10);
            keyChars[31] = (char) (keyChars[26] ^ 0x12);
            keyChars[7] = (char) (keyChars[8] ^ 0x2b);
            keyChars[18] = (char) (keyChars[4] ^ 1);
            keyChars[12] = (char) (keyChars[9] ^ 0xe);
            keyChars[30] = (char) (keyChars[20] ^ 7);
            keyChars[14] = (char) (keyChars[7] ^ 6);
            keyChars[23] = (char) (keyChars[5] ^ 0x13);
            hasFirstFilterKey = getArguments().containsKey(new String(keyChars).intern());
        }
        boolean hasSecondFilterKey = false;
        if (getArguments() != null) {
            // Builds the second filter key the same way.
            char[] keyChars = new char[29];
            keyChars[17] = (char) (0x4411 ^ 0x4478);
            keyChars[1] = (char) (keyChars[17] ^ 0x1b);
            keyChars[24] = (char) (keyChars[1] ^ 6);
            keyChars[8] = (char) (keyChars[17] ^ 0x36);
            keyChars[6] = (char) (keyChars[1] ^ 0x1c);
            keyChars[12] = (char) (keyChars[24] ^ 0x2b);
            keyChars[11] = (char) (keyChars[17] ^ 0xb);
            keyChars[19] = (char) (keyChars[8] ^ 0x3a);
            keyChars[9] = (char) (keyChars[17] ^ 0x1b);
            keyChars[22] = (char) (keyChars[17] ^ 7);
            keyChars[20] = (char) (keyChars[9] ^ 1);
            keyChars[27] = (char) (keyChars[22] ^ 0x1c);
            keyChars[28] = (char) (keyChars[24] ^ 0x1f);
            keyChars[7] = (char) (keyChars[11] ^ 0x16);
            keyChars[16] = (char) (keyChars[12] ^ 0x29);
            keyChars[15] = (char) (keyChars[27] ^ 0);
            keyChars[25] = (char) (keyChars[11] ^ 0x15);
            keyChars[5] = (char) (keyChars[1] ^ 0x17);
            keyChars[26] = (char) (keyChars[19] ^ 0xa);
            keyChars[4] = (char) (keyChars[28] ^ 6);
            keyChars[2] = (char) (keyChars[11] ^ 3);
            keyChars[18] = (char) (keyChars[12] ^ 0x3c);
            keyChars[10] = (char) (keyChars[22] ^ 3);
            keyChars[14] = (char) (keyChars[27] ^ 0x17);
            keyChars[0] = (char) (keyChars[27] ^ 0x14);
            keyChars[3] = (char) (keyChars[5] ^ 2);
            keyChars[21] = (char) (keyChars[18] ^ 0x3c);
            keyChars[23] = (char) (keyChars[2] ^ 4);
            keyChars[13] = (char) (keyChars[16] ^ 5);
            hasSecondFilterKey = getArguments().containsKey(new String(keyChars).intern());
        }
        boolean hasThirdFilterKey = false;
        if (getArguments() != null) {
            // Builds the third filter key the same way.
            char[] keyChars = new char[23];
            keyChars[11] = (char) (0x63b2 ^ 0x63dd);
            keyChars[13] = (char) (keyChars[11] ^ 0x1b);
            keyChars[6] = (char) (keyChars[13] ^ 0x2b);
            keyChars[2] = (char) (keyChars[11] ^ 0xe);
            keyChars[17] = (char) (keyChars[13] ^ 0x19);
            keyChars[7] = (char) (keyChars[6] ^ 0x28);
            keyChars[12] = (char) (keyChars[11] ^ 0x1a);
            keyChars[18] = (char) (keyChars[13] ^ 0x2b);
            keyChars[20] = (char) (keyChars[11] ^ 1);
            keyChars[21] = (char) (keyChars[13] ^ 0x18);
            keyChars[5] = (char) (keyChars[21] ^ 0x15);
            keyChars[4] = (char) (keyChars[6] ^ 0x3d);
            keyChars[0] = (char) (keyChars[11] ^ 1);
            keyChars[9] = (char) (keyChars[20] ^ 0x1a);
            keyChars[15] = (char) (keyChars[20] ^ 0xf);
            keyChars[1] = (char) (keyChars[18] ^ 0x3a);
            keyChars[19] = (char) (keyChars[7] ^ 0x18);
            keyChars[22] = (char) (keyChars[19] ^ 0x16);
            keyChars[16] = (char) (keyChars[20] ^ 0x1a);
            keyChars[8] = (char) (keyChars[12] ^ 0x1c);
            keyChars[10] = (char) (keyChars[12] ^ 0x1d);
            keyChars[14] = (char) (keyChars[5] ^ 0x26);
            keyChars[3] = (char) (keyChars[11] ^ 0x1d);
            hasThirdFilterKey = getArguments().containsKey(new String(keyChars).intern());
        }

        List<BranchData> filteredBranches = null;

        // The first key present wins: with the first and third keys both set, only
        // filterExcludingFeatureOne runs. The filters receive the current field, which is still
        // null on the first call from onCreateView unless setBranches ran before.
        if (hasFirstFilterKey) {
            filteredBranches = BranchMapInfoFragment.filterExcludingFeatureOne(branches);
        } else if (hasSecondFilterKey) {
            filteredBranches = BranchMapInfoFragment.filterFeatureTwo(branches);
        } else if (hasThirdFilterKey) {
            filteredBranches = BranchMapInfoFragment.filterFeatureNineTenTwelve(branches);
        }
        // No key, or a filter result of null, keeps the unfiltered list; with no keys the list
        // passes through unchanged.
        if (filteredBranches == null) {
            filteredBranches = branches;
        }
        // The filtered list becomes the current list, so a later call filters an already filtered
        // list; sortByDistance is passed back unchanged.
        setBranches(filteredBranches, sortByDistance);

        if (branchListFragment != null) {
            branchListFragment.showResults(filteredBranches, true);
        }

        // doInBackground only hands back the current list, so the real work is in onPostExecute on
        // the main thread.
        branchLoadTask.execute();
    }

    /**
     * Hides map controls and details on tablets, prepares the handler, resets the selection, wires
     * the two buttons, asks for the map and triggers a redraw.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Utils.isTablet(getActivity())) {
            navButton.setVisibility(View.GONE);
            currentLocationButton.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);

            nameText.setVisibility(View.GONE);
            distanceText.setVisibility(View.GONE);
            addressText.setVisibility(View.GONE);
            phoneText.setVisibility(View.GONE);
            faxText.setVisibility(View.GONE);


            serviceInfoLayout.setVisibility(View.GONE);
        }
        // Runs after the tablet block, so on a tablet with access the distance text becomes
        // visible again.
        distanceText.setVisibility(accessAllowed ? View.VISIBLE : View.GONE);

        // Created on the main thread; showBranchDetails posts its delayed scroll here without a
        // null check, while scrollToTop checks it.
        handler = new Handler();
        selectedBranch = null;

        // Puts placeholder texts in the panel until a branch is selected.
        clearBranchDetails();

        // Checks run in order: a missing permission is requested first, then a missing network
        // shows a dialog, and only then is a route requested for the selected branch.
        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a fixed log tag and message for the click.
                char[] tagChars = new char[7];
                tagChars[3] = (char) (0xdc2 ^ 0xda1);
                tagChars[5] = (char) (tagChars[3] ^ 6);
                tagChars[2] = (char) (tagChars[5] ^ 0xc);
                tagChars[6] = (char) (tagChars[2] ^ 0xd);
                tagChars[0] = (char) (tagChars[6] ^ 0x27);
                tagChars[4] = (char) (tagChars[2] ^ 2);
                tagChars[1] = (char) (tagChars[0] ^ 0x2f);
                char[] messageChars = new char[10];
                messageChars[8] = (char) (0x420f ^ 0x427b);
                messageChars[5] = (char) (messageChars[8] ^ 0x15);
                messageChars[9] = (char) (messageChars[5] ^ 0xf);
                messageChars[0] = (char) (messageChars[9] ^ 3);
                messageChars[3] = (char) (messageChars[5] ^ 0x11);
                messageChars[1] = (char) (messageChars[0] ^ 0x20);
                messageChars[4] = (char) (messageChars[8] ^ 0x3a);
                messageChars[7] = (char) (messageChars[3] ^ 0x32);
                messageChars[6] = (char) (messageChars[4] ^ 0x38);
                messageChars[2] = (char) (messageChars[5] ^ 0);
                Logger2.debug(new String(tagChars).intern(), new String(messageChars).intern());
                // All three conditions must hold; with a host other than HomeActivity a missing
                // permission is not asked and the click falls through to the network check.
                if (!accessAllowed && permissionRequester != null && getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).setPermissionHelper(permissionRequester);
                    permissionRequester.request();
                } else if (!Utils.isNetworkAvailable(getActivity())) {
                    // The dialog shows the app's no-network string and is shown under a fixed
                    // fragment tag.
                    AlertOkFragment dialog = AlertOkFragment.newInstance(getActivity().getString(R.string.app_no_network_available));
                    char[] dialogTagChars = new char[6];
                    dialogTagChars[2] = (char) (0x492 ^ 0x4f3);
                    dialogTagChars[4] = (char) (dialogTagChars[2] ^ 0xe);
                    dialogTagChars[5] = (char) (dialogTagChars[4] ^ 8);
                    dialogTagChars[3] = (char) (dialogTagChars[5] ^ 0xb);
                    dialogTagChars[0] = (char) (dialogTagChars[5] ^ 3);
                    dialogTagChars[1] = (char) (dialogTagChars[5] ^ 0xe);
                    dialog.show(getActivity().getSupportFragmentManager(), new String(dialogTagChars).intern());
                } else {
                    // A missing selection is only logged; requestRoute then does nothing because
                    // it needs a non-null branch.
                    if (selectedBranch == null) {
                        char[] nullBranchChars = new char[43];
                        nullBranchChars[11] = (char) (0xfffff875 ^ 0xfffff819);
                        nullBranchChars[20] = (char) (nullBranchChars[11] ^ 0x1f);
                        nullBranchChars[8] = (char) (nullBranchChars[11] ^ 0x4c);
                        nullBranchChars[31] = (char) (nullBranchChars[20] ^ 0x12);
                        nullBranchChars[36] = (char) (nullBranchChars[31] ^ 7);
                        nullBranchChars[21] = (char) (nullBranchChars[36] ^ 0x12);
                        nullBranchChars[24] = (char) (nullBranchChars[31] ^ 0);
                        nullBranchChars[9] = (char) (nullBranchChars[36] ^ 0x15);
                        nullBranchChars[32] = (char) (nullBranchChars[31] ^ 0xf);
                        nullBranchChars[14] = (char) (nullBranchChars[11] ^ 0x18);
                        nullBranchChars[15] = (char) (nullBranchChars[21] ^ 0x54);
                        nullBranchChars[18] = (char) (nullBranchChars[21] ^ 0x10);
                        nullBranchChars[7] = (char) (nullBranchChars[9] ^ 0x16);
                        nullBranchChars[30] = (char) (nullBranchChars[9] ^ 1);
                        nullBranchChars[1] = (char) (nullBranchChars[36] ^ 0x46);
                        nullBranchChars[12] = (char) (nullBranchChars[18] ^ 1);
                        nullBranchChars[22] = (char) (nullBranchChars[15] ^ 0x49);
                        nullBranchChars[29] = (char) (nullBranchChars[20] ^ 0x11);
                        nullBranchChars[3] = (char) (nullBranchChars[18] ^ 8);
                        nullBranchChars[37] = (char) (nullBranchChars[11] ^ 5);
                        nullBranchChars[16] = (char) (nullBranchChars[20] ^ 0x12);
                        nullBranchChars[26] = (char) (nullBranchChars[20] ^ 0x16);
                        nullBranchChars[25] = (char) (nullBranchChars[15] ^ 0x54);
                        nullBranchChars[6] = (char) (nullBranchChars[32] ^ 0x1d);
                        nullBranchChars[38] = (char) (nullBranchChars[36] ^ 0x14);
                        nullBranchChars[10] = (char) (nullBranchChars[12] ^ 0);
                        nullBranchChars[23] = (char) (nullBranchChars[9] ^ 0x1d);
                        nullBranchChars[42] = (char) (nullBranchChars[22] ^ 0x4a);
                        nullBranchChars[13] = (char) (nullBranchChars[23] ^ 0xd);
                        nullBranchChars[34] = (char) (nullBranchChars[1] ^ 0x48);
                        nullBranchChars[19] = (char) (nullBranchChars[22] ^ 0xc);
                        nullBranchChars[2] = (char) (nullBranchChars[18] ^ 0x34);
                        nullBranchChars[0] = (char) (nullBranchChars[16] ^ 0x42);
                        nullBranchChars[28] = (char) (nullBranchChars[23] ^ 0x4e);
                        nullBranchChars[39] = (char) (nullBranchChars[15] ^ 0x53);
                        nullBranchChars[4] = (char) (nullBranchChars[26] ^ 0);
                        nullBranchChars[35] = (char) (nullBranchChars[18] ^ 0x44);
                        nullBranchChars[33] = (char) (nullBranchChars[3] ^ 0xf);
                        nullBranchChars[27] = (char) (nullBranchChars[1] ^ 0x44);
                        nullBranchChars[17] = (char) (nullBranchChars[9] ^ 0x53);
                        nullBranchChars[5] = (char) (nullBranchChars[11] ^ 0xd);
                        nullBranchChars[40] = (char) (nullBranchChars[7] ^ 0x11);
                        nullBranchChars[41] = (char) (nullBranchChars[27] ^ 0x44);
                        Logger2.debug(TAG, new String(nullBranchChars).intern());
                    }
                    requestRoute(selectedBranch);
                }
            }
        });
        // Same permission gate as the navigation button; with access, the camera pans to the last
        // known location at the current zoom.
        currentLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                char[] tagChars = new char[7];
                tagChars[3] = (char) (0xffffd676 ^ 0xffffd615);
                tagChars[0] = (char) (tagChars[3] ^ 0x20);
                tagChars[2] = (char) (tagChars[0] ^ 0x2a);
                tagChars[1] = (char) (tagChars[2] ^ 5);
                tagChars[4] = (char) (tagChars[1] ^ 7);
                tagChars[6] = (char) (tagChars[2] ^ 0xd);
                tagChars[5] = (char) (tagChars[3] ^ 6);
                char[] messageChars = new char[22];
                messageChars[5] = (char) (0x7359 ^ 0x732c);
                messageChars[9] = (char) (messageChars[5] ^ 0x1b);
                messageChars[16] = (char) (messageChars[5] ^ 0x1c);
                messageChars[8] = (char) (messageChars[5] ^ 0x10);
                messageChars[13] = (char) (messageChars[16] ^ 0xa);
                messageChars[4] = (char) (messageChars[13] ^ 0x20);
                messageChars[7] = (char) (messageChars[9] ^ 0x1c);
                messageChars[19] = (char) (messageChars[16] ^ 0x2b);
                messageChars[14] = (char) (messageChars[13] ^ 2);
                messageChars[10] = (char) (messageChars[7] ^ 6);
                messageChars[3] = (char) (messageChars[16] ^ 0x19);
                messageChars[17] = (char) (messageChars[3] ^ 0x1f);
                messageChars[12] = (char) (messageChars[8] ^ 0xa);
                messageChars[2] = (char) (messageChars[9] ^ 0xf);
                messageChars[11] = (char) (messageChars[3] ^ 0x3c);
                messageChars[0] = (char) (messageChars[7] ^ 0x1f);
                messageChars[21] = (char) (messageChars[8] ^ 0xb);
                messageChars[15] = (char) (messageChars[7] ^ 6);
                messageChars[6] = (char) (messageChars[16] ^ 0x1b);
                messageChars[18] = (char) (messageChars[16] ^ 7);
                messageChars[1] = (char) (messageChars[21] ^ 0x23);
                messageChars[20] = (char) (messageChars[4] ^ 0x37);
                Logger2.debug(new String(tagChars).intern(), new String(messageChars).intern());
                if (!accessAllowed && permissionRequester != null && getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).setPermissionHelper(permissionRequester);
                    permissionRequester.request();
                } else {
                    moveCameraToLocation();
                }
            }
        });

        // initMap may return before the map exists; refreshMap then starts no task, and markers
        // appear once a later refreshMap runs with a map, such as the one triggered by the first
        // my-location fix.
        initMap();
        refreshMap();
    }

    /**
     * Fills the details panel for one branch and wires its phone and queuing actions; it touches
     * handler and scrollView, so it must run after onActivityCreated.
     */
    @SuppressLint("NewApi")
    private void showBranchDetails(final BranchData branch) {
        // The id is turned into a string by concatenation to match the ArrayList<String> entries;
        // a branch whose id is absent gets no queuing button.
        boolean queuingEnabled = queuingBranchIds.contains("" + branch.getBocbranchid());
        nameText.setText(branch.getName());
        // Shows the text the load task set through LocationUtils.formatDistance; without a
        // location fix it is whatever the branch already held.
        distanceText.setText(branch.getDistance());
        distanceText.setVisibility(accessAllowed ? View.VISIBLE : View.GONE);
        addressText.setText(branch.getAddress());
        // The phone text is built from three fixed fragments placed around the phone number, which
        // appears twice, and is turned into styled text by Utils.toStyledText.
        char[] phonePrefixChars = new char[13];
        phonePrefixChars[2] = (char) (0x568b ^ 0x56ab);
        phonePrefixChars[4] = (char) (phonePrefixChars[2] ^ 0x52);
        phonePrefixChars[0] = (char) (phonePrefixChars[4] ^ 0x4e);
        phonePrefixChars[7] = (char) (phonePrefixChars[0] ^ 1);
        phonePrefixChars[6] = (char) (phonePrefixChars[7] ^ 0x5b);
        phonePrefixChars[9] = (char) (phonePrefixChars[2] ^ 0x54);
        phonePrefixChars[11] = (char) (phonePrefixChars[6] ^ 0xa);
        phonePrefixChars[12] = (char) (phonePrefixChars[7] ^ 7);
        phonePrefixChars[3] = (char) (phonePrefixChars[7] ^ 0x55);
        phonePrefixChars[10] = (char) (phonePrefixChars[12] ^ 0x5f);
        phonePrefixChars[1] = (char) (phonePrefixChars[11] ^ 0xd);
        phonePrefixChars[8] = (char) (phonePrefixChars[7] ^ 0x1a);
        phonePrefixChars[5] = (char) (phonePrefixChars[6] ^ 3);
        char[] phoneSeparatorChars = new char[2];
        phoneSeparatorChars[1] = (char) (0xffff8fd0 ^ 0xffff8fee);
        phoneSeparatorChars[0] = (char) (phoneSeparatorChars[1] ^ 0x19);
        char[] phoneSuffixChars = new char[4];
        phoneSuffixChars[3] = (char) (0x13c1 ^ 0x13ff);
        phoneSuffixChars[0] = (char) (phoneSuffixChars[3] ^ 2);
        phoneSuffixChars[2] = (char) (phoneSuffixChars[3] ^ 0x5f);
        phoneSuffixChars[1] = (char) (phoneSuffixChars[0] ^ 0x13);
        phoneText.setText(Utils.toStyledText(new String(phonePrefixChars).intern() + branch.getPhone()
                + new String(phoneSeparatorChars).intern() + branch.getPhone() + new String(phoneSuffixChars).intern()));
        // Tapping dials the raw phone number through Utils.callPhone, independent of the styled
        // text shown.
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.callPhone(getActivity(), branch.getPhone());
            }
        });
        faxText.setText(branch.getFax());

        // The queuing label comes from the host's menu item under a fixed key; with another host
        // activity the button keeps the text from the layout.
        if (getActivity() instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) getActivity();
            char[] menuKeyChars = new char[13];
            menuKeyChars[8] = (char) (0xffff8c0e ^ 0xffff8c4b);
            menuKeyChars[9] = (char) (menuKeyChars[8] ^ 0x10);
            menuKeyChars[0] = (char) (menuKeyChars[8] ^ 0xa);
            menuKeyChars[1] = (char) (menuKeyChars[8] ^ 0xb);
            menuKeyChars[10] = (char) (menuKeyChars[1] ^ 7);
            menuKeyChars[12] = (char) (menuKeyChars[1] ^ 9);
            menuKeyChars[7] = (char) (menuKeyChars[0] ^ 0x1a);
            menuKeyChars[11] = (char) (menuKeyChars[7] ^ 0x1b);
            menuKeyChars[5] = (char) (menuKeyChars[11] ^ 0xb);
            menuKeyChars[3] = (char) (menuKeyChars[5] ^ 0xc);
            menuKeyChars[4] = (char) (menuKeyChars[10] ^ 7);
            menuKeyChars[6] = (char) (menuKeyChars[7] ^ 4);
            menuKeyChars[2] = (char) (menuKeyChars[10] ^ 5);
            String queuingLabel = homeActivity.getMenuItem(new String(menuKeyChars).intern()).getTitle();
            queuingButton.setText(queuingLabel);
        }
        queuingButton.setVisibility(queuingEnabled ? View.VISIBLE : View.GONE);
        queuingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBookingFragment(branch);
            }
        });

        // Scrolls the panel back to the top 2000 ms later on the main thread; the posted runnable
        // also writes a short debug log line.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
                char[] tagChars = new char[4];
                tagChars[3] = (char) (0x6879 ^ 0x680b);
                tagChars[0] = (char) (tagChars[3] ^ 0x1f);
                tagChars[1] = (char) (tagChars[0] ^ 0x1e);
                tagChars[2] = (char) (tagChars[1] ^ 0x10);
                char[] messageChars = new char[9];
                messageChars[6] = (char) (0x2a30 ^ 0x2a43);
                messageChars[7] = (char) (messageChars[6] ^ 0x10);
                messageChars[0] = (char) (messageChars[6] ^ 0x50);
                messageChars[8] = (char) (messageChars[7] ^ 0x11);
                messageChars[2] = (char) (messageChars[8] ^ 0x51);
                messageChars[4] = (char) (messageChars[6] ^ 0x50);
                messageChars[1] = (char) (messageChars[2] ^ 0);
                messageChars[5] = (char) (messageChars[6] ^ 0x1e);
                messageChars[3] = (char) (messageChars[2] ^ 0);
                Logger2.debug(new String(tagChars).intern(), new String(messageChars).intern());
            }
        }, 2000L);
        // Phones only: phone and fax are first made visible and then hidden when the value is null
        // or empty, so a branch with no fax does not keep the previous branch's fax line. Tablets
        // keep the GONE state set in onActivityCreated.
        if (!Utils.isTablet(getActivity().getApplicationContext())) {
            phoneText.setVisibility(View.VISIBLE);
            faxText.setVisibility(View.VISIBLE);
            if (branch.getPhone() != null) {
                if (branch.getPhone().equals("")) {
                    phoneText.setVisibility(View.GONE);
                }
            } else {
                phoneText.setVisibility(View.GONE);
            }

            if (branch.getFax() != null) {
                if (branch.getFax().equals("")) {
                    faxText.setVisibility(View.GONE);
                }
            } else {
                faxText.setVisibility(View.GONE);
            }
        }
        // With a null feature list the service layout keeps whatever the previous branch showed.
        if (branch.getFeatureList() != null) {
            serviceInfoLayout.setData(branch.getFeatureList());
        }
        // postInvalidate requests a redraw of the panel on the next frame and may be called from
        // any thread.
        infoLayout.postInvalidate();
    }

    /**
     * Resets the panel to placeholders: fixed short texts for name, address, phone and fax, a
     * placeholder followed by the km unit string for distance, and an empty service list.
     */
    private void clearBranchDetails() {
        char[] nameChars = new char[2];
        nameChars[1] = (char) (0x27ba ^ 0x2797);
        nameChars[0] = (char) (nameChars[1] ^ 0);
        nameText.setText(new String(nameChars).intern());
        char[] distanceChars = new char[3];
        distanceChars[2] = (char) (0x2ad1 ^ 0x2af1);
        distanceChars[0] = (char) (distanceChars[2] ^ 0xd);
        distanceChars[1] = (char) (distanceChars[0] ^ 0);
        distanceText.setText(new String(distanceChars).intern() + getString(R.string.km));
        char[] addressChars = new char[2];
        addressChars[0] = (char) (0xffff8432 ^ 0xffff841f);
        addressChars[1] = (char) (addressChars[0] ^ 0);
        addressText.setText(new String(addressChars).intern());
        char[] phoneChars = new char[2];
        phoneChars[1] = (char) (0xffffd8ca ^ 0xffffd8e7);
        phoneChars[0] = (char) (phoneChars[1] ^ 0);
        phoneText.setText(new String(phoneChars).intern());
        char[] faxChars = new char[2];
        faxChars[0] = (char) (0xd59 ^ 0xd74);
        faxChars[1] = (char) (faxChars[0] ^ 0);
        faxText.setText(new String(faxChars).intern());
        // Phones show the placeholder phone and fax lines and hide the queuing button; tablets
        // leave visibility unchanged.
        if (!Utils.isTablet(getActivity().getApplicationContext())) {
            phoneText.setVisibility(View.VISIBLE);
            faxText.setVisibility(View.VISIBLE);
            queuingButton.setVisibility(View.GONE);

        }

        // An empty list clears the service layout.
        List<FeatureData> featureList = new LinkedList<FeatureData>();

        serviceInfoLayout.setData(featureList);
        infoLayout.postInvalidate();
    }

    /**
     * Opens the booking screen for one branch on phones; on tablets the call does nothing.
     */
    private void openBookingFragment(BranchData branch) {

        if (!Utils.isTablet(getContext())) {
            List<BranchData> branchdata = new ArrayList<>();
            branchdata.add(branch);

            Fragment branchBookingFragment = new BookingBranchFragment();
            Bundle sbundle = new Bundle();
            // Builds a fixed argument key and value for the booking screen from XOR steps.
            char[] keyChars = new char[27];
            keyChars[5] = (char) (0x2a81 ^ 0x2af3);
            keyChars[14] = (char) (keyChars[5] ^ 0x1d);
            keyChars[3] = (char) (keyChars[14] ^ 0x30);
            keyChars[23] = (char) (keyChars[3] ^ 0x3e);
            keyChars[0] = (char) (keyChars[23] ^ 0);
            keyChars[9] = (char) (keyChars[3] ^ 0x3a);
            keyChars[12] = (char) (keyChars[0] ^ 0x3e);
            keyChars[19] = (char) (keyChars[5] ^ 0x15);
            keyChars[2] = (char) (keyChars[12] ^ 0x38);
            keyChars[8] = (char) (keyChars[12] ^ 0x32);
            keyChars[13] = (char) (keyChars[9] ^ 7);
            keyChars[24] = (char) (keyChars[13] ^ 0xc);
            keyChars[7] = (char) (keyChars[12] ^ 0x38);
            keyChars[6] = (char) (keyChars[2] ^ 6);
            keyChars[21] = (char) (keyChars[8] ^ 0xf);
            keyChars[25] = (char) (keyChars[5] ^ 0x11);
            keyChars[26] = (char) (keyChars[21] ^ 0xa);
            keyChars[22] = (char) (keyChars[14] ^ 0x1d);
            keyChars[15] = (char) (keyChars[5] ^ 0x1d);
            keyChars[4] = (char) (keyChars[15] ^ 9);
            keyChars[11] = (char) (keyChars[15] ^ 0x1b);
            keyChars[16] = (char) (keyChars[13] ^ 9);
            keyChars[10] = (char) (keyChars[5] ^ 0x1c);
            keyChars[20] = (char) (keyChars[3] ^ 0);
            keyChars[17] = (char) (keyChars[7] ^ 0xe);
            keyChars[1] = (char) (keyChars[5] ^ 0);
            keyChars[18] = (char) (keyChars[5] ^ 0x1c);
            char[] valueChars = new char[27];
            valueChars[20] = (char) (0x6631 ^ 0x666e);
            valueChars[11] = (char) (valueChars[20] ^ 0x2b);
            valueChars[1] = (char) (valueChars[20] ^ 0x2d);
            valueChars[8] = (char) (valueChars[1] ^ 0x1f);
            valueChars[10] = (char) (valueChars[20] ^ 0x31);
            valueChars[0] = (char) (valueChars[20] ^ 0x3e);
            valueChars[24] = (char) (valueChars[0] ^ 0xf);
            valueChars[16] = (char) (valueChars[24] ^ 5);
            valueChars[3] = (char) (valueChars[16] ^ 0x34);
            valueChars[22] = (char) (valueChars[11] ^ 6);
            valueChars[19] = (char) (valueChars[3] ^ 0x38);
            valueChars[9] = (char) (valueChars[10] ^ 0xb);
            valueChars[17] = (char) (valueChars[16] ^ 2);
            valueChars[7] = (char) (valueChars[22] ^ 0x15);
            valueChars[15] = (char) (valueChars[3] ^ 0x30);
            valueChars[14] = (char) (valueChars[20] ^ 0x30);
            valueChars[26] = (char) (valueChars[3] ^ 0x37);
            valueChars[25] = (char) (valueChars[8] ^ 0xe);
            valueChars[12] = (char) (valueChars[3] ^ 0);
            valueChars[2] = (char) (valueChars[12] ^ 0x38);
            valueChars[6] = (char) (valueChars[15] ^ 0xe);
            valueChars[13] = (char) (valueChars[17] ^ 0xb);
            valueChars[21] = (char) (valueChars[22] ^ 0x10);
            valueChars[23] = (char) (valueChars[22] ^ 0x13);
            valueChars[5] = (char) (valueChars[16] ^ 0x19);
            valueChars[4] = (char) (valueChars[6] ^ 7);
            valueChars[18] = (char) (valueChars[16] ^ 5);
            sbundle.putString(new String(keyChars).intern(), new String(valueChars).intern());
            // Builds the key under which the branch itself is passed; putSerializable accepts only
            // Serializable values, so BranchData is Serializable.
            char[] branchKeyChars = new char[15];
            branchKeyChars[5] = (char) (0xffffbecb ^ 0xffffbe9f);
            branchKeyChars[13] = (char) (branchKeyChars[5] ^ 0x17);
            branchKeyChars[0] = (char) (branchKeyChars[13] ^ 0x10);
            branchKeyChars[9] = (char) (branchKeyChars[13] ^ 1);
            branchKeyChars[1] = (char) (branchKeyChars[5] ^ 0x11);
            branchKeyChars[10] = (char) (branchKeyChars[13] ^ 0x11);
            branchKeyChars[2] = (char) (branchKeyChars[1] ^ 9);
            branchKeyChars[12] = (char) (branchKeyChars[9] ^ 0xc);
            branchKeyChars[7] = (char) (branchKeyChars[10] ^ 0x16);
            branchKeyChars[4] = (char) (branchKeyChars[9] ^ 1);
            branchKeyChars[3] = (char) (branchKeyChars[4] ^ 6);
            branchKeyChars[8] = (char) (branchKeyChars[12] ^ 0x11);
            branchKeyChars[6] = (char) (branchKeyChars[8] ^ 0x1a);
            branchKeyChars[11] = (char) (branchKeyChars[12] ^ 0xf);
            branchKeyChars[14] = (char) (branchKeyChars[9] ^ 0xa);
            sbundle.putSerializable(new String(branchKeyChars).intern(), branch);
            branchBookingFragment.setArguments(sbundle);
            FragmentManager fragmentManager = getFragmentManager();
            // popBackStack is asynchronous, so the entry count does not drop during this loop and
            // it queues one pop for each entry; the replace committed next runs after those pops.
            for (int di = 0; di < fragmentManager.getBackStackEntryCount(); di++) {
                fragmentManager.popBackStack();
            }
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.content_frame, branchBookingFragment)
                    .commit();

            // Moves the menu to a fixed entry and refreshes the menu state so the menu reflects
            // the booking screen.
            if (getActivity() instanceof HomeActivity) {

                HomeActivity app = (HomeActivity) getActivity();
                char[] menuKeyChars = new char[13];
                menuKeyChars[1] = (char) (0x2cc4 ^ 0x2c8a);
                menuKeyChars[9] = (char) (menuKeyChars[1] ^ 0x1b);
                menuKeyChars[5] = (char) (menuKeyChars[1] ^ 0xb);
                menuKeyChars[4] = (char) (menuKeyChars[9] ^ 0x1b);
                menuKeyChars[0] = (char) (menuKeyChars[4] ^ 1);
                menuKeyChars[2] = (char) (menuKeyChars[9] ^ 0x19);
                menuKeyChars[6] = (char) (menuKeyChars[4] ^ 0x1f);
                menuKeyChars[11] = (char) (menuKeyChars[6] ^ 0x1f);
                menuKeyChars[7] = (char) (menuKeyChars[0] ^ 0x1a);
                menuKeyChars[3] = (char) (menuKeyChars[7] ^ 0x1c);
                menuKeyChars[12] = (char) (menuKeyChars[1] ^ 9);
                menuKeyChars[8] = (char) (menuKeyChars[3] ^ 0xc);
                menuKeyChars[10] = (char) (menuKeyChars[6] ^ 0x18);
                MenuNavigator.navigateToMenuData(app, app.getMenuItem(new String(menuKeyChars).intern()));
                app.updateMenuState();
            }

        }


    }


    /**
     * Safe to call before onActivityCreated only in the sense that it then does nothing; once the
     * handler exists the scroll runs on the main thread.
     */
    public void scrollToTop() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                }
            });
        }
    }

    /**
     * initMap here asks for the map again whenever the static reference is null, for example after
     * an onDestroy cleared it.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        initMap();

    }

    /**
     * Asks for the map only while the static reference is null; the callback arrives later on the
     * main thread and sets up listeners, camera and location layer.
     */
    private void initMap() {
        if (googleMap == null) {
            // Obtain the map asynchronously from the MapView
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    googleMap = map;
                    // Initializes the maps library before marker icons are built with
                    // BitmapDescriptorFactory in addMarker.
                    MapsInitializer.initialize(getActivity());
                    if (googleMap != null) {
                        googleMap.getUiSettings().setZoomControlsEnabled(false);
                        googleMap.getUiSettings().setCompassEnabled(false);
                    }
                    // The adapter field is initialized when the fragment is constructed, so it is
                    // set by the time this callback runs.
                    googleMap.setInfoWindowAdapter(infoWindowAdapter);
                    // Tapping an info window starts external navigation to that marker.
                    googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            openNavigation(marker);
                        }
                    });
                    if (googleMap != null) {
                        try {
                            // Starting position before branch data arrives; a failure only writes
                            // the fixed message plus the exception to the log.
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_CENTER, 12.0F));
                        } catch (Exception e) {
                            // Assembles the fixed text of the camera error log line.
                            char[] messageChars = new char[31];
                            messageChars[1] = (char) (0x27 ^ 0x48);
                            messageChars[24] = (char) (messageChars[1] ^ 0xe);
                            messageChars[14] = (char) (messageChars[1] ^ 0x1f);
                            messageChars[0] = (char) (messageChars[14] ^ 0x1d);
                            messageChars[16] = (char) (messageChars[1] ^ 0xc);
                            messageChars[9] = (char) (messageChars[16] ^ 0xf);
                            messageChars[20] = (char) (messageChars[1] ^ 0x1d);
                            messageChars[2] = (char) (messageChars[20] ^ 4);
                            messageChars[5] = (char) (messageChars[16] ^ 4);
                            messageChars[4] = (char) (messageChars[0] ^ 0x4d);
                            messageChars[21] = (char) (messageChars[4] ^ 0x41);
                            messageChars[22] = (char) (messageChars[16] ^ 0x43);
                            messageChars[29] = (char) (messageChars[24] ^ 0x4f);
                            messageChars[26] = (char) (messageChars[21] ^ 0xd);
                            messageChars[3] = (char) (messageChars[29] ^ 0x4b);
                            messageChars[18] = (char) (messageChars[5] ^ 0xa);
                            messageChars[8] = (char) (messageChars[2] ^ 0x11);
                            messageChars[13] = (char) (messageChars[26] ^ 0xd);
                            messageChars[7] = (char) (messageChars[24] ^ 0xe);
                            messageChars[30] = (char) (messageChars[29] ^ 0xe);
                            messageChars[12] = (char) (messageChars[9] ^ 1);
                            messageChars[19] = (char) (messageChars[18] ^ 8);
                            messageChars[25] = (char) (messageChars[4] ^ 0x49);
                            messageChars[17] = (char) (messageChars[13] ^ 0);
                            messageChars[28] = (char) (messageChars[29] ^ 0x4a);
                            messageChars[11] = (char) (messageChars[28] ^ 0x44);
                            messageChars[15] = (char) (messageChars[22] ^ 0);
                            messageChars[27] = (char) (messageChars[9] ^ 9);
                            messageChars[10] = (char) (messageChars[14] ^ 0x15);
                            messageChars[6] = (char) (messageChars[19] ^ 0xa);
                            messageChars[23] = (char) (messageChars[10] ^ 3);
                            Logger2.debug(AppConfig.logPath, new String(messageChars).intern() + e);
                        }
                        // Either of the two permissions is enough; without both, the my-location
                        // layer is left untouched, because enabling it without location permission
                        // throws a SecurityException.
                        if (ActivityCompat.checkSelfPermission(getContext(),
                                new String(primaryPermissionChars(1807356750 - 1535304059 - 51)).intern()) == PackageManager.PERMISSION_GRANTED
                                || ActivityCompat.checkSelfPermission(getContext(),
                                new String(fallbackPermissionChars(707660485 + 843110066 + 74)).intern()) == PackageManager.PERMISSION_GRANTED) {

                            if (myLocationEnabled) {
                                googleMap.setMyLocationEnabled(true);
                            } else {
                                googleMap.setMyLocationEnabled(false);
                            }
                        }
                        // Handing clicks to onMarkerClick, which returns true, replaces the map's
                        // default centring and info-window behaviour with this class's own.
                        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                return BranchRegionalMapInfoFragment.this.onMarkerClick(marker);
                            }
                        });
                        // Only the first location fix acts: it clears the flag and calls
                        // refreshMap, which now can sort by distance and frame nearby branches;
                        // later fixes are ignored.
                        googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                            @Override
                            public void onMyLocationChange(Location location) {
                                if (firstLocationPending) {
                                    char[] tagChars = new char[10];
                                    tagChars[4] = (char) (0xffffd663 ^ 0xffffd617);
                                    tagChars[6] = (char) (tagChars[4] ^ 0x20);
                                    tagChars[1] = (char) (tagChars[4] ^ 0x1d);
                                    tagChars[0] = (char) (tagChars[6] ^ 0x12);
                                    tagChars[8] = (char) (tagChars[4] ^ 0x19);
                                    tagChars[7] = (char) (tagChars[0] ^ 0x2f);
                                    tagChars[2] = (char) (tagChars[0] ^ 0x34);
                                    tagChars[9] = (char) (tagChars[0] ^ 0x23);
                                    tagChars[3] = (char) (tagChars[8] ^ 0x1e);
                                    tagChars[5] = (char) (tagChars[7] ^ 0x49);
                                    char[] messageChars = new char[6];
                                    messageChars[3] = (char) (0x7901 ^ 0x796f);
                                    messageChars[0] = (char) (messageChars[3] ^ 0x2d);
                                    messageChars[1] = (char) (messageChars[3] ^ 6);
                                    messageChars[4] = (char) (messageChars[0] ^ 0x24);
                                    messageChars[5] = (char) (messageChars[1] ^ 0xd);
                                    messageChars[2] = (char) (messageChars[3] ^ 0xf);
                                    Logger2.debug(new String(tagChars).intern(), new String(messageChars).intern());
                                    firstLocationPending = false;
                                    refreshMap();
                                }
                            }
                        });
                        // The buttons follow myLocationEnabled as it stands when the map becomes
                        // ready.
                        if (myLocationEnabled) {
                            navButton.setVisibility(View.VISIBLE);
                            currentLocationButton.setVisibility(View.VISIBLE);
                        } else {
                            navButton.setVisibility(View.INVISIBLE);
                            currentLocationButton.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // Reached only if the map passed to onMapReady was null: both location
                        // buttons are hidden.
                        navButton.setVisibility(View.INVISIBLE);
                        currentLocationButton.setVisibility(View.INVISIBLE);
                    }
                }

                // Builds the first location permission name; every entry after the seeded one
                // derives from an entry set on an earlier line.
                private char[] primaryPermissionChars(int seed) {
                    char[] chars = new char[39];
                    chars[23] = (char) (0x31f3 ^ seed);
                    chars[33] = (char) (chars[23] ^ 0x10);
                    chars[25] = (char) (chars[33] ^ 0x1c);
                    chars[12] = (char) (chars[23] ^ 0x3a);
                    chars[31] = (char) (chars[33] ^ 0xf);
                    chars[38] = (char) (chars[23] ^ 0x1d);
                    chars[4] = (char) (chars[33] ^ 0x2c);
                    chars[29] = (char) (chars[33] ^ 6);
                    chars[27] = (char) (chars[25] ^ 0x16);
                    chars[0] = (char) (chars[23] ^ 0x32);
                    chars[37] = (char) (chars[12] ^ 0x26);
                    chars[9] = (char) (chars[23] ^ 0x36);
                    chars[8] = (char) (chars[23] ^ 0x23);
                    chars[30] = (char) (chars[38] ^ 0x11);
                    chars[26] = (char) (chars[38] ^ 8);
                    chars[6] = (char) (chars[9] ^ 1);
                    chars[35] = (char) (chars[27] ^ 0x1d);
                    chars[1] = (char) (chars[12] ^ 7);
                    chars[16] = (char) (chars[0] ^ 0xe);
                    chars[18] = (char) (chars[31] ^ 0x62);
                    chars[22] = (char) (chars[18] ^ 0x6b);
                    chars[28] = (char) (chars[6] ^ 0x2a);
                    chars[36] = (char) (chars[37] ^ 6);
                    chars[19] = (char) (chars[9] ^ 0x24);
                    chars[2] = (char) (chars[6] ^ 0);
                    chars[17] = (char) (chars[2] ^ 0xa);
                    chars[15] = (char) (chars[33] ^ 0x2a);
                    chars[5] = (char) (chars[37] ^ 0x26);
                    chars[10] = (char) (chars[35] ^ 0x26);
                    chars[34] = (char) (chars[23] ^ 0x12);
                    chars[3] = (char) (chars[31] ^ 0x3e);
                    chars[14] = (char) (chars[9] ^ 0x16);
                    chars[7] = (char) (chars[34] ^ 0x6f);
                    chars[13] = (char) (chars[6] ^ 0x17);
                    chars[20] = (char) (chars[17] ^ 0x2d);
                    chars[24] = (char) (chars[0] ^ 0x32);
                    chars[32] = (char) (chars[5] ^ 0x26);
                    chars[11] = (char) (chars[24] ^ 0x3e);
                    chars[21] = (char) (chars[24] ^ 0x10);
                    return chars;
                }

                // Builds the second location permission name the same way; 41 characters long.
                private char[] fallbackPermissionChars(int seed) {
                    char[] chars = new char[41];
                    chars[25] = (char) (0xffffe19e ^ seed);
                    chars[3] = (char) (chars[25] ^ 0x2d);
                    chars[12] = (char) (chars[25] ^ 0x36);
                    chars[22] = (char) (chars[25] ^ 0x1a);
                    chars[32] = (char) (chars[22] ^ 0x1a);
                    chars[17] = (char) (chars[25] ^ 0x31);
                    chars[16] = (char) (chars[17] ^ 1);
                    chars[8] = (char) (chars[12] ^ 0x19);
                    chars[40] = (char) (chars[3] ^ 0x3c);
                    chars[23] = (char) (chars[17] ^ 0x3d);
                    chars[38] = (char) (chars[16] ^ 0x26);
                    chars[1] = (char) (chars[3] ^ 0x1c);
                    chars[39] = (char) (chars[3] ^ 0x3d);
                    chars[19] = (char) (chars[39] ^ 0xe);
                    chars[0] = (char) (chars[19] ^ 0x20);
                    chars[33] = (char) (chars[39] ^ 3);
                    chars[13] = (char) (chars[19] ^ 0x32);
                    chars[29] = (char) (chars[16] ^ 0x3d);
                    chars[18] = (char) (chars[33] ^ 0x62);
                    chars[30] = (char) (chars[39] ^ 0x1c);
                    chars[36] = (char) (chars[18] ^ 0x6f);
                    chars[5] = (char) (chars[1] ^ 7);
                    chars[15] = (char) (chars[38] ^ 0x20);
                    chars[2] = (char) (chars[1] ^ 0xa);
                    chars[24] = (char) (chars[13] ^ 0x20);
                    chars[7] = (char) (chars[18] ^ 0);
                    chars[34] = (char) (chars[29] ^ 0x1d);
                    chars[37] = (char) (chars[19] ^ 0x15);
                    chars[6] = (char) (chars[40] ^ 0x2a);
                    chars[4] = (char) (chars[16] ^ 0);
                    chars[21] = (char) (chars[6] ^ 0x27);
                    chars[31] = (char) (chars[15] ^ 0x2c);
                    chars[27] = (char) (chars[16] ^ 0x20);
                    chars[11] = (char) (chars[12] ^ 4);
                    chars[9] = (char) (chars[19] ^ 0x24);
                    chars[26] = (char) (chars[11] ^ 0x2e);
                    chars[28] = (char) (chars[3] ^ 0x33);
                    chars[10] = (char) (chars[23] ^ 0x21);
                    chars[14] = (char) (chars[3] ^ 1);
                    chars[20] = (char) (chars[7] ^ 0x6d);
                    chars[35] = (char) (chars[33] ^ 0xf);
                    return chars;
                }
            });
        }
    }

    /**
     * Starts an external app for a tapped info window: with a route drawn it builds a directions
     * URI from the current location to the marker, otherwise a place URI for the marker position
     * with an encoded label. Both URIs carry the marker's title and snippet, which addMarker set
     * to the branch name and address.
     */
    public void openNavigation(Marker marker) {
        if (routePolyline != null) {
            // A route exists only after requestRoute ran with a non-null location, which is what
            // this branch relies on when it reads the location again.
            LatLng markerPos = marker.getPosition();

            // Concatenation gives Double.toString form, for example 1.5 becomes "1.5".
            String destLat = markerPos.latitude + "";
            String destLng = markerPos.longitude + "";

            double Cdlat = getCurrentLocation().getLatitude();
            double Cdlng = getCurrentLocation().getLongitude();

            LatLng currentPos = new LatLng(Cdlat, Cdlng);
            String Clat = currentPos.latitude + "";
            String Clng = currentPos.longitude + "";
            char[] addressSeparatorChars = new char[2];
            addressSeparatorChars[0] = (char) (0x42d6 ^ 0x42fa);
            addressSeparatorChars[1] = (char) (addressSeparatorChars[0] ^ 0xc);
            // Title and snippet joined by a fixed two-character separator.
            String address = (marker.getTitle() + new String(addressSeparatorChars).intern() + marker.getSnippet());

            // Builds the fixed base of the directions URI, each character derived from one set
            // earlier.
            char[] baseChars = new char[28];
            baseChars[20] = (char) (0x6918 ^ 0x6977);
            baseChars[24] = (char) (baseChars[20] ^ 0xe);
            baseChars[19] = (char) (baseChars[20] ^ 0xc);
            baseChars[13] = (char) (baseChars[20] ^ 0);
            baseChars[17] = (char) (baseChars[13] ^ 0xa);
            baseChars[22] = (char) (baseChars[13] ^ 0x40);
            baseChars[16] = (char) (baseChars[13] ^ 3);
            baseChars[21] = (char) (baseChars[24] ^ 0xc);
            baseChars[18] = (char) (baseChars[22] ^ 1);
            baseChars[5] = (char) (baseChars[21] ^ 0x42);
            baseChars[8] = (char) (baseChars[22] ^ 0x4e);
            baseChars[26] = (char) (baseChars[13] ^ 0x1c);
            baseChars[14] = (char) (baseChars[19] ^ 0xc);
            baseChars[11] = (char) (baseChars[20] ^ 0x41);
            baseChars[27] = (char) (baseChars[26] ^ 0x4c);
            baseChars[2] = (char) (baseChars[5] ^ 0x5b);
            baseChars[15] = (char) (baseChars[21] ^ 0xa);
            baseChars[4] = (char) (baseChars[19] ^ 0x59);
            baseChars[12] = (char) (baseChars[8] ^ 6);
            baseChars[9] = (char) (baseChars[8] ^ 0x11);
            baseChars[1] = (char) (baseChars[2] ^ 0);
            baseChars[10] = (char) (baseChars[11] ^ 0x5d);
            baseChars[3] = (char) (baseChars[14] ^ 0x1f);
            baseChars[7] = (char) (baseChars[1] ^ 0x19);
            baseChars[0] = (char) (baseChars[5] ^ 0x47);
            baseChars[6] = (char) (baseChars[24] ^ 0x4e);
            baseChars[23] = (char) (baseChars[21] ^ 0);
            baseChars[25] = (char) (baseChars[11] ^ 0x5e);
            char[] originPrefixChars = new char[6];
            originPrefixChars[1] = (char) (0x209 ^ 0x268);
            originPrefixChars[4] = (char) (originPrefixChars[1] ^ 0x13);
            originPrefixChars[5] = (char) (originPrefixChars[1] ^ 0x5c);
            originPrefixChars[2] = (char) (originPrefixChars[5] ^ 0x59);
            originPrefixChars[3] = (char) (originPrefixChars[5] ^ 0x59);
            originPrefixChars[0] = (char) (originPrefixChars[2] ^ 0x17);
            char[] originSeparatorChars = {(char) (0xffffec2f ^ 0xffffec03)};
            // Origin part: fixed prefix, latitude, a one-character separator, longitude.
            String origin = new String(originPrefixChars).intern() + Clat + new String(originSeparatorChars).intern() + Clng + "";
            char[] destinationPrefixChars = new char[7];
            destinationPrefixChars[2] = (char) (0xffff8234 ^ 0xffff8255);
            destinationPrefixChars[0] = (char) (destinationPrefixChars[2] ^ 0x47);
            destinationPrefixChars[1] = (char) (destinationPrefixChars[2] ^ 5);
            destinationPrefixChars[6] = (char) (destinationPrefixChars[0] ^ 0x1b);
            destinationPrefixChars[4] = (char) (destinationPrefixChars[1] ^ 0);
            destinationPrefixChars[5] = (char) (destinationPrefixChars[6] ^ 0x4f);
            destinationPrefixChars[3] = (char) (destinationPrefixChars[4] ^ 0);
            char[] destinationSeparatorChars = {(char) (0xffffb4d5 ^ 0xffffb4f9)};
            char[] addressPrefixChars = {(char) (0xffff85ac ^ 0xffff8584)};
            char[] addressSuffixChars = {(char) (0xffffd5ff ^ 0xffffd5d6)};
            // The destination and the address are appended with fixed delimiters; unlike the place
            // branch below, this query is not passed through Uri.encode.
            String query = origin + new String(destinationPrefixChars).intern() + destLat
                    + new String(destinationSeparatorChars).intern() + destLng
                    + new String(addressPrefixChars).intern() + address + new String(addressSuffixChars).intern();

            Uri uri = Uri.parse(new String(baseChars).intern() + query);

            // The intent action string is assembled from a seed by routeActionChars.
            Intent it = new Intent(new String(routeActionChars((0x45aa8176 ^ 0x39ba18d9) - 70)).intern(), uri);
            getActivity().startActivity(it);

        } else {

            // Place mode: only the marker position and its texts are used, no current location.
            String destLat = "" + marker.getPosition().latitude;
            String destLng = "" + marker.getPosition().longitude;
            char[] addressSeparatorChars = new char[2];
            addressSeparatorChars[0] = (char) (0x25cc ^ 0x25e0);
            addressSeparatorChars[1] = (char) (addressSeparatorChars[0] ^ 0xc);
            String address = (marker.getTitle() + new String(addressSeparatorChars).intern() + marker.getSnippet());
            char[] prefixChars = new char[4];
            prefixChars[1] = (char) (0x5ee6 ^ 0x5e83);
            prefixChars[2] = (char) (prefixChars[1] ^ 0xa);
            prefixChars[3] = (char) (prefixChars[2] ^ 0x55);
            prefixChars[0] = (char) (prefixChars[2] ^ 8);
            char[] coordinateSeparatorChars = {(char) (0x79fa ^ 0x79d6)};
            // Location part: fixed prefix, latitude, separator, longitude.
            String location = new String(prefixChars).intern() + destLat
                    + new String(coordinateSeparatorChars).intern() + destLng + "";
            char[] querySeparatorChars = {(char) (0xffffd0e1 ^ 0xffffd0cd)};
            char[] addressPrefixChars = {(char) (0x42d ^ 0x405)};
            char[] addressSuffixChars = {(char) (0xffff8069 ^ 0xffff8040)};
            // Uri.encode percent-encodes the whole query, separators included; a space in an
            // address becomes %20.
            String query = Uri.encode("" + destLat + new String(querySeparatorChars).intern() + destLng
                    + new String(addressPrefixChars).intern() + address + new String(addressSuffixChars).intern());
            char[] queryPrefixChars = new char[3];
            queryPrefixChars[0] = (char) (0xffffaf4f ^ 0xffffaf70);
            queryPrefixChars[2] = (char) (queryPrefixChars[0] ^ 2);
            queryPrefixChars[1] = (char) (queryPrefixChars[2] ^ 0x4c);
            // Location, a fixed query prefix and the encoded query make the final URI.
            Uri uri = Uri.parse(location + new String(queryPrefixChars).intern() + query);

            // The action string comes from markerActionChars and a seed.
            Intent it = new Intent(new String(markerActionChars(125 - 224277580 ^ 0x91ae0767)).intern(), uri);
            getActivity().startActivity(it);
        }
    }

    @Override
    public void onPause() {
        // Map paused before the fragment itself, mirroring the forwarding in onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Turns off the location layer, removes all markers and lines and drops the static map so
        // the next initMap asks for a new one.
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(false);
            googleMap.clear();
            googleMap = null;
        }
        // cancel(true) also interrupts doInBackground; a cancelled task does not call
        // onPostExecute, so no markers are added to a map that is gone.
        if (branchLoadTask != null) {
            branchLoadTask.cancel(true);
            branchLoadTask = null;
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Public redraw: with no branches it clears the map and the panel, otherwise it restarts the
     * load task if the map is ready; the labels are refreshed in every case.
     */
    public void refreshMap() {
        if (branches == null || branches.isEmpty()) {
            if (googleMap != null) {
                googleMap.clear();
            }
            // The view check allows calls before onCreateView has bound the panel views.
            if (nameText != null && distanceText != null && addressText != null && phoneText != null && faxText != null) {
                clearBranchDetails();
            }
        } else {
            if (googleMap != null) {
                googleMap.clear();

                // The earlier task is cancelled first, so at most one load task updates the map
                // from here.
                if (branchLoadTask != null) {
                    branchLoadTask.cancel(true);
                    branchLoadTask = null;

                }
                branchLoadTask = new BranchLoadTask();
                branchLoadTask.execute();
            }
        }
        BranchMapFragment.bindLabels(getActivity(), dataText, termsText, false);

    }


    /**
     * Computes distances, sorting, selection, markers and camera for the current list; the actual
     * work runs on the main thread in onPostExecute.
     */
    class BranchLoadTask extends AsyncTask<Void, Void, List<BranchData>> {
        @Override
        protected List<BranchData> doInBackground(Void... params) {
            // Returns the field's list object itself; no copy is made, so sorting later reorders
            // the list that setBranches received.
            List<BranchData> branchds = branches;

            return branchds;
        }

        @Override
        protected void onPostExecute(List<BranchData> branches) {
            updateMapForBranches(branches);
        }

        /**
         * The parameter shadows the field: markers are placed for the parameter list, while
         * distances, sorting and selection use the field through the outer reference. A null
         * result ends the method with no map or panel change.
         */
        protected void updateMapForBranches(List<BranchData> branches) {
            if (branches == null) {
                return;
            }
            // Logs the list size and the sort flag with fixed texts built from seeds.
            Logger2.verbose(TAG, new String(branchCountLogChars(501475088 - 48869971 + 120)).intern()
                    + BranchRegionalMapInfoFragment.this.branches.size()
                    + new String(sortFlagLogChars((0x1898ec14 ^ 0x3e923b34) - 112)).intern() + sortByDistance);
            BranchData selectBranch = null;
            boolean hasSelection = false;
            // Without a map, the whole map part is skipped and selectBranch stays null, which
            // clears the panel below in distance mode.
            if (googleMap != null) {
                Location location = getCurrentLocation();
                Logger2.verbose(TAG, new String(locationLogPrefixChars(53 - 1747092388 ^ 0xcdcfb406)).intern()
                        + (location != null ? new String(locationPresentChars(-26 - 1979837056 ^ 0xebf4db18)).intern() : "")
                        + new String(locationLogSuffixChars(1324219133 - 1247388844 + 56)).intern());
                // Distances, sorting and the first selection search need both a list and a
                // location.
                if (BranchRegionalMapInfoFragment.this.branches != null && location != null) {

                    if (sortByDistance) {
                        for (BranchData branch : BranchRegionalMapInfoFragment.this.branches) {
                            // The float distance drives sorting and the in-bounds test; the
                            // formatted string is what the panel shows.
                            float distance = BranchDistances.distanceBetween(branch, location);
                            branch.setDistanceFloat(distance);
                            branch.setDistance(LocationUtils.formatDistance(getActivity().getApplicationContext(), distance));
                        }
                        // Sorts ascending by distance in place: distances 800, 300 and 1500 end up
                        // in the order 300, 800, 1500, so index 0 is the nearest.
                        Collections.sort(BranchRegionalMapInfoFragment.this.branches, new Comparator() {

                            @Override
                            public int compare(Object one, Object two) {
                                return compareBranches((BranchData) one, (BranchData) two);
                            }

                            public int compareBranches(BranchData one, BranchData two) {
                                return Float.compare(one.getDistanceFloat(), two.getDistanceFloat());
                            }

                        });
                    }

                    // The first branch with its selected flag set becomes the selection, for
                    // example the branch picked by the last marker click.
                    for (BranchData branch : BranchRegionalMapInfoFragment.this.branches) {
                        if (branch != null && branch.isSelected()) {
                            selectBranch = branch;
                            hasSelection = true;
                            Logger2.info(TAG, new String(selectedBranchLogChars((0x3986731c ^ 0x757bc7bd) + 89)).intern() + branch.getName());

                            break;
                        }

                    }
                    // The list view gets the sorted list; this happens only when a location
                    // exists.
                    if (branchListFragment != null) {
                        branchListFragment.showResults(BranchRegionalMapInfoFragment.this.branches, true);
                    }
                }
                // If no branch is marked as selected, fall back to the first one in the list.
                if (!hasSelection) {
                    // Repeats the same flag test, which finds something here in the case where the
                    // loop above did not run, i.e. no location was known.
                    for (BranchData branch : BranchRegionalMapInfoFragment.this.branches) {
                        if (branch != null && branch.isSelected()) {
                            selectBranch = branch;

                            Logger2.info(TAG, new String(fallbackSelectionLogChars(1242812460 + 490662504 + 35)).intern() + branch.getName());

                            hasSelection = true;
                            break;
                        }
                    }
                    if (!hasSelection) {

                        // With nothing flagged, the first list element is taken, which after a
                        // distance sort is the nearest branch.
                        if (BranchRegionalMapInfoFragment.this.branches != null && BranchRegionalMapInfoFragment.this.branches.size() > 0) {
                            selectBranch = BranchRegionalMapInfoFragment.this.branches.get(0);
                            if (selectBranch != null) {
                                // Logs the chosen branch name after a fixed prefix; the branch
                                // below logs a fixed message when that element is null.
                                Logger2.info(TAG, new String(firstBranchLogChars((0x7bdde284 ^ 0x367855a) - 15)).intern() + selectBranch.getName());
                            } else {
                                Logger2.debug(TAG, new String(nullFirstBranchLogChars((0x75d7a8a7 ^ 0x4e6c0947) - 66)).intern());
                            }
                        } else {
                            Logger2.debug(TAG, new String(noBranchesLogChars(1451321295 - 1261363624 + 11)).intern());
                        }
                    }
                }

                boolean isTablet = Utils.isTablet(getActivity());

                // Add a marker for every branch; at most five of them (the first one plus nearby ones when
                // sorted by distance) are included in the camera bounds.
                int markerCount = 0;
                boolean markerAdded = false;
                // Collects points for the camera frame; build() throws when no point was added, so
                // the camera code uses it only after markerAdded is true or after the current
                // position was included.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // Each branch gets a marker, but only up to five join the frame. Without distance
                // mode every one of the first five counts: with eight branches, markers appear for
                // all eight and branches one to five set the bounds.
                for (BranchData branch : branches) {
                    // Passing the current selection shows that branch's info window; only one info
                    // window is open at a time.
                    Marker marker = addMarker(branch, selectBranch);
                    boolean focus = false;
                    if (markerCount < 5) {
                        if (sortByDistance && location != null) {
                            // In distance mode, the first branch always joins the bounds and later
                            // ones only when within 1000 of the location. For values 300, 800 and
                            // 1500 from LocationUtils.distanceMeters, the first two are framed
                            // and the third is not.
                            if (markerCount >= 1
                                    && LocationUtils.distanceMeters(branch.getLatitude(), branch.getLongtitude(),
                                    location.getLatitude(), location.getLongitude()) > 1000) {
                                // A skipped branch does not count against the five slots, so
                                // nearer branches later in the list can still fill them.
                                continue;
                            }
                            // In distance mode with a location, the first counted branch becomes
                            // the selection and opens its info window, replacing any flagged
                            // branch chosen above.
                            if (markerCount == 0) {
                                marker.showInfoWindow();
                                selectBranch = branch;
                                focus = true;
                            }
                        }
                        if (focus) {
                            // The projection reflects the camera before this task moves it; the
                            // branch's screen point is computed from it.
                            final Projection projection = googleMap.getProjection();
                            final Point point = projection.toScreenLocation(new LatLng(branch.getLatitude(), branch.getLongtitude()));
                            if (isTablet) {
                                builder.include(projection.fromScreenLocation(new Point(point.x, point.y)));
                            } else {
                                // On phones the frame includes a point 150 px above the branch,
                                // which leaves room over the marker: a marker at screen y = 600
                                // adds the map position at y = 450.
                                builder.include(projection.fromScreenLocation(new Point(point.x, point.y - 150)));
                            }
                        } else {
                            builder.include(new LatLng(branch.getLatitude(), branch.getLongtitude()));
                        }
                        // markerCount only grows for branches that joined the frame, which keeps
                        // the limit at five framed branches.
                        markerCount++;
                        markerAdded = true;
                    }
                }

                // Read from the last known location, not from the one used above, so it may be
                // null even when the loop used a location, or the reverse.
                LatLng currentPos = null;
                if (getCurrentLocation() != null) {
                    currentPos = new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude());
                }
                // Any exception from the camera calls below is logged and sets skipAutoFocus; a
                // typical case is newLatLngBounds with padding before the map has been laid out,
                // which throws IllegalStateException.
                try {
                    if (isTablet) {
                        // Tablet, unsorted: centre on the selection without zooming out, at zoom
                        // 15 at least; a current zoom of 12 becomes 15, a zoom of 17 stays 17.
                        if (!sortByDistance) {
                            if (selectBranch == null) {
                                Logger2.error(TAG, new String(missingSelectionLogChars(1003059116 - 376166984 - 35)).intern());
                            } else {
                                LatLng dataPos = new LatLng(selectBranch.getLatitude(), selectBranch.getLongtitude());
                                final Projection projection = googleMap.getProjection();
                                final Point point = projection.toScreenLocation(dataPos);
                                // Screen point and back with no offset, so the target is the
                                // branch position as the projection maps it.
                                LatLng position = projection.fromScreenLocation(new Point(point.x, point.y));
                                float currentZoom = googleMap.getCameraPosition().zoom;
                                float zoom = currentZoom < 15 ? 15 : currentZoom;
                                pendingCameraUpdate = CameraUpdateFactory.newLatLngZoom(position, zoom);
                                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
                                pendingCameraUpdate = null;
                            }
                        } else {
                            // Tablet, distance mode: the current position joins the frame, so user
                            // and nearby branches are framed with 100 px padding.
                            Logger2.debug(new String(tabletSortedTagChars(51 - 67377100 ^ 0xc5fce68d)).intern(),
                                    new String(tabletSortedLogChars((0x30d02b82 ^ 0x3ace52f1) + 119)).intern());
                            if (currentPos != null) {
                                builder.include(currentPos);
                                if (markerAdded) {
                                    pendingCameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
                                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
                                } else if (currentPos != null) {
                                    // With no framed branch the camera zooms to 15 on the user
                                    // instead.
                                    pendingCameraUpdate = CameraUpdateFactory.newLatLngZoom(currentPos, 15f);
                                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPos, 15f));
                                }
                                pendingCameraUpdate = null;
                            } else {
                                Logger2.debug(BranchRegionalMapInfoFragment.TAG,
                                        new String(tabletNoLocationLogChars(2081405697 - 694867217 - 51)).intern());
                            }
                        }
                    } else {
                        // Phone, unsorted: the details panel is scrolled to the top and the camera
                        // jumps to the selection without animation.
                        if (!sortByDistance) {
                            Logger2.debug(new String(phoneUnsortedTagChars(84797044 + 696263144 - 25)).intern(),
                                    new String(phoneUnsortedLogChars(1335882019 - -463125919 + 36)).intern());

                            scrollToTop();
                            if (selectBranch != null) {
                                LatLng dataPos = new LatLng(selectBranch.getLatitude(), selectBranch.getLongtitude());
                                // A 280 px top padding shifts the visible centre down; the padding
                                // stays on the map for later camera moves.
                                googleMap.setPadding(0, 280, 0, 0);
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(dataPos, 15));
                            } else if (markerAdded) {
                                // Without a selection the frame of up to five branches is used, if
                                // any branch was framed.
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
                            }

                        } else {
                            // Phone, distance mode: same framing as on tablets, without touching
                            // pendingCameraUpdate.
                            Logger2.debug(new String(phoneSortedTagChars(1686860479 - 1215444097 + 33)).intern(),
                                    new String(phoneSortedLogChars(-56 - 553797266 ^ 0xeab15b86)).intern());

                            if (currentPos != null) {
                                builder.include(currentPos);
                                if (markerAdded) {
                                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
                                } else {

                                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPos, 15f));
                                }
                            } else {
                                Logger2.debug(BranchRegionalMapInfoFragment.TAG,
                                        new String(phoneNoLocationLogChars(2031718743 - 1123768791 + 57)).intern());
                            }
                        }
                    }

                } catch (Exception e) {
                    Logger2.debug(BranchRegionalMapInfoFragment.TAG,
                            new String(cameraErrorLogChars(2044735043 - 1551804391 - 33)).intern() + e.getMessage());
                    setSkipAutoFocus(true);
                }
            }


            // The chosen branch gets its flag, becomes the navigation target and fills the panel.
            if (selectBranch != null) {
                selectBranch.setSelected(true);
                selectedBranch = selectBranch;
                showBranchDetails(selectBranch);

            } else {
                // In unsorted mode with no selection, the panel keeps what it showed before.
                if (sortByDistance) {
                    selectedBranch = null;
                    clearBranchDetails();
                }
            }
        }

        /**
         * Builds the fixed text logged after the branch count; each entry derives from one set
         * before it.
         */
        private char[] sortFlagLogChars(int seed) {
            char[] chars = new char[16];
            chars[6] = (char) (0xffffd6d1 ^ seed);
            chars[1] = (char) (chars[6] ^ 0x41);
            chars[8] = (char) (chars[6] ^ 0x23);
            chars[10] = (char) (chars[1] ^ 0x74);
            chars[7] = (char) (chars[6] ^ 0x13);
            chars[13] = (char) (chars[7] ^ 0x17);
            chars[0] = (char) (chars[7] ^ 0x49);
            chars[12] = (char) (chars[13] ^ 0x15);
            chars[4] = (char) (chars[12] ^ 0x3e);
            chars[2] = (char) (chars[1] ^ 0x49);
            chars[15] = (char) (chars[6] ^ 0x5f);
            chars[14] = (char) (chars[0] ^ 0x16);
            chars[11] = (char) (chars[8] ^ 0x3b);
            chars[5] = (char) (chars[14] ^ 0x48);
            chars[3] = (char) (chars[11] ^ 0xa);
            chars[9] = (char) (chars[11] ^ 0);
            return chars;
        }

        /**
         * Builds the fixed message for the tablet distance-mode log line.
         */
        private char[] tabletSortedLogChars(int seed) {
            char[] chars = new char[17];
            chars[11] = (char) (0x79af ^ seed);
            chars[6] = (char) (chars[11] ^ 0x24);
            chars[3] = (char) (chars[11] ^ 0x2c);
            chars[8] = (char) (chars[3] ^ 0x53);
            chars[10] = (char) (chars[11] ^ 0xb);
            chars[16] = (char) (chars[3] ^ 0x2c);
            chars[14] = (char) (chars[16] ^ 0x65);
            chars[13] = (char) (chars[6] ^ 0x33);
            chars[5] = (char) (chars[11] ^ 0x2b);
            chars[4] = (char) (chars[13] ^ 0x3d);
            chars[15] = (char) (chars[5] ^ 0x23);
            chars[2] = (char) (chars[8] ^ 0x5d);
            chars[7] = (char) (chars[11] ^ 0x29);
            chars[1] = (char) (chars[11] ^ 0x20);
            chars[12] = (char) (chars[14] ^ 0x61);
            chars[9] = (char) (chars[12] ^ 0x61);
            chars[0] = (char) (chars[10] ^ 0x3c);
            return chars;
        }

        /**
         * Builds the fixed error text used when a tablet in unsorted mode has no selection.
         */
        private char[] missingSelectionLogChars(int seed) {
            char[] chars = new char[45];
            chars[29] = (char) (0xffff9d20 ^ seed);
            chars[14] = (char) (chars[29] ^ 0x25);
            chars[28] = (char) (chars[29] ^ 4);
            chars[2] = (char) (chars[14] ^ 0x23);
            chars[31] = (char) (chars[2] ^ 0x25);
            chars[0] = (char) (chars[29] ^ 0x2e);
            chars[33] = (char) (chars[2] ^ 6);
            chars[4] = (char) (chars[33] ^ 0xf);
            chars[20] = (char) (chars[29] ^ 0x12);
            chars[22] = (char) (chars[2] ^ 0x5d);
            chars[34] = (char) (chars[33] ^ 0xf);
            chars[23] = (char) (chars[20] ^ 0x53);
            chars[9] = (char) (chars[29] ^ 0x13);
            chars[13] = (char) (chars[2] ^ 0xf);
            chars[5] = (char) (chars[0] ^ 0x26);
            chars[15] = (char) (chars[20] ^ 0x12);
            chars[44] = (char) (chars[33] ^ 0xd);
            chars[43] = (char) (chars[14] ^ 0x28);
            chars[21] = (char) (chars[43] ^ 7);
            chars[16] = (char) (chars[20] ^ 7);
            chars[17] = (char) (chars[28] ^ 4);
            chars[30] = (char) (chars[20] ^ 1);
            chars[7] = (char) (chars[43] ^ 9);
            chars[41] = (char) (chars[5] ^ 7);
            chars[19] = (char) (chars[2] ^ 6);
            chars[25] = (char) (chars[28] ^ 0x54);
            chars[26] = (char) (chars[23] ^ 0);
            chars[12] = (char) (chars[20] ^ 0x10);
            chars[32] = (char) (chars[34] ^ 0x1c);
            chars[42] = (char) (chars[34] ^ 0x1b);
            chars[8] = (char) (chars[14] ^ 6);
            chars[10] = (char) (chars[21] ^ 0xa);
            chars[11] = (char) (chars[15] ^ 0xf);
            chars[3] = (char) (chars[29] ^ 0);
            chars[37] = (char) (chars[4] ^ 0x4e);
            chars[40] = (char) (chars[25] ^ 0x11);
            chars[24] = (char) (chars[12] ^ 0x40);
            chars[39] = (char) (chars[33] ^ 0x5c);
            chars[1] = (char) (chars[40] ^ 0x52);
            chars[6] = (char) (chars[5] ^ 0x1a);
            chars[35] = (char) (chars[8] ^ 0x21);
            chars[18] = (char) (chars[25] ^ 0x65);
            chars[38] = (char) (chars[11] ^ 0x53);
            chars[27] = (char) (chars[35] ^ 0xd);
            chars[36] = (char) (chars[0] ^ 0x27);
            return chars;
        }

        /**
         * Builds the fixed tag for the tablet distance-mode log line.
         */
        private char[] tabletSortedTagChars(int seed) {
            char[] chars = new char[10];
            chars[5] = (char) (0xeab ^ seed);
            chars[0] = (char) (chars[5] ^ 0xc);
            chars[3] = (char) (chars[0] ^ 0x6d);
            chars[7] = (char) (chars[5] ^ 0xd);
            chars[6] = (char) (chars[5] ^ 3);
            chars[1] = (char) (chars[0] ^ 0xc);
            chars[9] = (char) (chars[6] ^ 0x16);
            chars[2] = (char) (chars[0] ^ 0x1d);
            chars[8] = (char) (chars[5] ^ 4);
            chars[4] = (char) (chars[8] ^ 0x11);
            return chars;
        }

        /**
         * Builds the fixed tag for the phone distance-mode log line.
         */
        private char[] phoneSortedTagChars(int seed) {
            char[] chars = new char[10];
            chars[9] = (char) (0x3e1a ^ seed);
            chars[6] = (char) (chars[9] ^ 7);
            chars[3] = (char) (chars[6] ^ 0x62);
            chars[2] = (char) (chars[9] ^ 0x15);
            chars[4] = (char) (chars[2] ^ 0x1d);
            chars[5] = (char) (chars[6] ^ 0xd);
            chars[0] = (char) (chars[5] ^ 2);
            chars[1] = (char) (chars[2] ^ 0x11);
            chars[7] = (char) (chars[6] ^ 0xb);
            chars[8] = (char) (chars[3] ^ 0x6c);
            return chars;
        }

        /**
         * Builds the fixed tag for the phone unsorted log line.
         */
        private char[] phoneUnsortedTagChars(int seed) {
            char[] chars = new char[10];
            chars[9] = (char) (0x806 ^ seed);
            chars[4] = (char) (chars[9] ^ 8);
            chars[0] = (char) (chars[9] ^ 8);
            chars[3] = (char) (chars[9] ^ 0x65);
            chars[7] = (char) (chars[9] ^ 0xc);
            chars[8] = (char) (chars[4] ^ 1);
            chars[6] = (char) (chars[7] ^ 0xb);
            chars[1] = (char) (chars[4] ^ 0xc);
            chars[2] = (char) (chars[0] ^ 0x1d);
            chars[5] = (char) (chars[4] ^ 2);
            return chars;
        }

        /**
         * Builds the fixed text logged when the first list element is null.
         */
        private char[] nullFirstBranchLogChars(int seed) {
            char[] chars = new char[45];
            chars[38] = (char) (0xffffa1be ^ seed);
            chars[35] = (char) (chars[38] ^ 0x41);
            chars[34] = (char) (chars[35] ^ 0x41);
            chars[17] = (char) (chars[34] ^ 0x4c);
            chars[2] = (char) (chars[35] ^ 0);
            chars[6] = (char) (chars[34] ^ 0x41);
            chars[9] = (char) (chars[17] ^ 4);
            chars[24] = (char) (chars[2] ^ 0xf);
            chars[15] = (char) (chars[9] ^ 0x1d);
            chars[36] = (char) (chars[17] ^ 2);
            chars[16] = (char) (chars[38] ^ 0x4c);
            chars[14] = (char) (chars[15] ^ 0x1b);
            chars[5] = (char) (chars[14] ^ 0x1c);
            chars[41] = (char) (chars[17] ^ 0xd);
            chars[21] = (char) (chars[24] ^ 7);
            chars[3] = (char) (chars[2] ^ 0x13);
            chars[44] = (char) (chars[24] ^ 6);
            chars[25] = (char) (chars[14] ^ 1);
            chars[27] = (char) (chars[14] ^ 0x4e);
            chars[32] = (char) (chars[38] ^ 0x43);
            chars[20] = (char) (chars[17] ^ 8);
            chars[37] = (char) (chars[21] ^ 0x10);
            chars[13] = (char) (chars[9] ^ 0x48);
            chars[19] = (char) (chars[25] ^ 0x4f);
            chars[11] = (char) (chars[20] ^ 0x59);
            chars[4] = (char) (chars[21] ^ 0x2b);
            chars[0] = (char) (chars[2] ^ 0xf);
            chars[18] = (char) (chars[21] ^ 0x52);
            chars[28] = (char) (chars[35] ^ 0x12);
            chars[12] = (char) (chars[35] ^ 0x5c);
            chars[33] = (char) (chars[6] ^ 0x15);
            chars[40] = (char) (chars[17] ^ 0x1e);
            chars[23] = (char) (chars[35] ^ 0x41);
            chars[42] = (char) (chars[35] ^ 0xf);
            chars[26] = (char) (chars[13] ^ 0x54);
            chars[43] = (char) (chars[4] ^ 0x21);
            chars[39] = (char) (chars[2] ^ 3);
            chars[30] = (char) (chars[37] ^ 0x15);
            chars[8] = (char) (chars[14] ^ 0xd);
            chars[1] = (char) (chars[18] ^ 0x5e);
            chars[29] = (char) (chars[36] ^ 0xb);
            chars[31] = (char) (chars[29] ^ 0);
            chars[7] = (char) (chars[34] ^ 0x4e);
            chars[22] = (char) (chars[7] ^ 0xa);
            chars[10] = (char) (chars[23] ^ 0);
            return chars;
        }

        /**
         * Builds the fixed prefix of the location log line.
         */
        private char[] locationLogPrefixChars(int seed) {
            char[] chars = new char[22];
            chars[17] = (char) (0xffffc8fe ^ seed);
            chars[18] = (char) (chars[17] ^ 6);
            chars[13] = (char) (chars[17] ^ 6);
            chars[0] = (char) (chars[18] ^ 0x1d);
            chars[6] = (char) (chars[13] ^ 0xe);
            chars[10] = (char) (chars[0] ^ 0x1f);
            chars[15] = (char) (chars[10] ^ 0xc);
            chars[19] = (char) (chars[13] ^ 1);
            chars[16] = (char) (chars[19] ^ 0x1a);
            chars[4] = (char) (chars[17] ^ 6);
            chars[20] = (char) (chars[17] ^ 0x44);
            chars[9] = (char) (chars[17] ^ 0x49);
            chars[1] = (char) (chars[4] ^ 0xa);
            chars[7] = (char) (chars[19] ^ 2);
            chars[12] = (char) (chars[18] ^ 0x23);
            chars[8] = (char) (chars[19] ^ 0x54);
            chars[5] = (char) (chars[20] ^ 0x43);
            chars[11] = (char) (chars[5] ^ 0x17);
            chars[21] = (char) (chars[8] ^ 4);
            chars[3] = (char) (chars[16] ^ 0x1d);
            chars[2] = (char) (chars[11] ^ 0x1e);
            chars[14] = (char) (chars[17] ^ 0xa);
            return chars;
        }

        /**
         * Builds the fixed text logged when a tablet in distance mode has no location.
         */
        private char[] tabletNoLocationLogChars(int seed) {
            char[] chars = new char[42];
            chars[35] = (char) (0xffffe580 ^ seed);
            chars[40] = (char) (chars[35] ^ 0x51);
            chars[4] = (char) (chars[35] ^ 0x79);
            chars[36] = (char) (chars[35] ^ 0);
            chars[2] = (char) (chars[40] ^ 0xd);
            chars[6] = (char) (chars[36] ^ 0x49);
            chars[33] = (char) (chars[35] ^ 0x53);
            chars[10] = (char) (chars[6] ^ 0x1a);
            chars[14] = (char) (chars[36] ^ 0x49);
            chars[27] = (char) (chars[2] ^ 0xe);
            chars[39] = (char) (chars[2] ^ 0x14);
            chars[11] = (char) (chars[33] ^ 0x3e);
            chars[23] = (char) (chars[4] ^ 0x64);
            chars[37] = (char) (chars[2] ^ 0x41);
            chars[12] = (char) (chars[14] ^ 0x1b);
            chars[20] = (char) (chars[40] ^ 0x18);
            chars[34] = (char) (chars[14] ^ 0x54);
            chars[28] = (char) (chars[33] ^ 0xd);
            chars[38] = (char) (chars[12] ^ 1);
            chars[7] = (char) (chars[40] ^ 0xd);
            chars[0] = (char) (chars[34] ^ 0x6c);
            chars[19] = (char) (chars[23] ^ 0x55);
            chars[32] = (char) (chars[37] ^ 0x4f);
            chars[8] = (char) (chars[37] ^ 0);
            chars[13] = (char) (chars[32] ^ 0x1c);
            chars[3] = (char) (chars[8] ^ 0x44);
            chars[18] = (char) (chars[13] ^ 0x10);
            chars[26] = (char) (chars[20] ^ 0x38);
            chars[15] = (char) (chars[7] ^ 0x24);
            chars[5] = (char) (chars[6] ^ 0x15);
            chars[1] = (char) (chars[5] ^ 0xe);
            chars[22] = (char) (chars[11] ^ 0x6a);
            chars[30] = (char) (chars[22] ^ 0x4e);
            chars[17] = (char) (chars[11] ^ 0x35);
            chars[29] = (char) (chars[34] ^ 0x41);
            chars[16] = (char) (chars[20] ^ 0xc);
            chars[21] = (char) (chars[32] ^ 0xa);
            chars[41] = (char) (chars[36] ^ 0x51);
            chars[24] = (char) (chars[30] ^ 0x19);
            chars[25] = (char) (chars[21] ^ 0x1c);
            chars[31] = (char) (chars[27] ^ 6);
            chars[9] = (char) (chars[20] ^ 0x1b);
            return chars;
        }

        /**
         * Builds the fixed prefix placed before the exception message of a failed camera move.
         */
        private char[] cameraErrorLogChars(int seed) {
            char[] chars = new char[19];
            chars[1] = (char) (0xffff8654 ^ seed);
            chars[12] = (char) (chars[1] ^ 1);
            chars[3] = (char) (chars[1] ^ 0x4f);
            chars[5] = (char) (chars[3] ^ 0x58);
            chars[6] = (char) (chars[5] ^ 0x1b);
            chars[11] = (char) (chars[1] ^ 0);
            chars[0] = (char) (chars[11] ^ 8);
            chars[10] = (char) (chars[6] ^ 0xa);
            chars[17] = (char) (chars[5] ^ 0x42);
            chars[8] = (char) (chars[11] ^ 0x1f);
            chars[14] = (char) (chars[11] ^ 0x58);
            chars[15] = (char) (chars[17] ^ 0xd);
            chars[16] = (char) (chars[3] ^ 0x17);
            chars[18] = (char) (chars[8] ^ 0x50);
            chars[4] = (char) (chars[15] ^ 0x52);
            chars[13] = (char) (chars[3] ^ 3);
            chars[7] = (char) (chars[0] ^ 2);
            chars[2] = (char) (chars[12] ^ 0x1a);
            chars[9] = (char) (chars[6] ^ 0x17);
            return chars;
        }

        /**
         * Builds the four-character suffix of the location log line.
         */
        private char[] locationLogSuffixChars(int seed) {
            char[] chars = new char[4];
            chars[2] = (char) (0x56e5 ^ seed);
            chars[3] = (char) (chars[2] ^ 0);
            chars[0] = (char) (chars[2] ^ 2);
            chars[1] = (char) (chars[2] ^ 0x19);
            return chars;
        }

        /**
         * Builds the fixed prefix for the log line of the second selection search.
         */
        private char[] fallbackSelectionLogChars(int seed) {
            char[] chars = new char[24];
            chars[11] = (char) (0xffffba97 ^ seed);
            chars[8] = (char) (chars[11] ^ 0x54);
            chars[14] = (char) (chars[11] ^ 0x41);
            chars[18] = (char) (chars[14] ^ 0);
            chars[5] = (char) (chars[14] ^ 0xd);
            chars[1] = (char) (chars[14] ^ 0x54);
            chars[12] = (char) (chars[11] ^ 0x4e);
            chars[19] = (char) (chars[12] ^ 0);
            chars[17] = (char) (chars[19] ^ 0x1c);
            chars[13] = (char) (chars[1] ^ 0x50);
            chars[3] = (char) (chars[14] ^ 0x12);
            chars[21] = (char) (chars[5] ^ 4);
            chars[9] = (char) (chars[19] ^ 0xb);
            chars[23] = (char) (chars[1] ^ 0xb);
            chars[15] = (char) (chars[19] ^ 0x1c);
            chars[0] = (char) (chars[19] ^ 0x4d);
            chars[2] = (char) (chars[11] ^ 0);
            chars[7] = (char) (chars[1] ^ 0x56);
            chars[16] = (char) (chars[3] ^ 0x31);
            chars[22] = (char) (chars[17] ^ 0x5f);
            chars[6] = (char) (chars[15] ^ 0x17);
            chars[20] = (char) (chars[14] ^ 2);
            chars[4] = (char) (chars[17] ^ 0x17);
            chars[10] = (char) (chars[8] ^ 0x10);
            return chars;
        }

        /**
         * Builds the short marker text added to the location log line only when a location exists.
         */
        private char[] locationPresentChars(int seed) {
            char[] chars = new char[4];
            chars[2] = (char) (0xffffce2a ^ seed);
            chars[3] = (char) (chars[2] ^ 0x74);
            chars[0] = (char) (chars[2] ^ 0x1a);
            chars[1] = (char) (chars[3] ^ 0x6f);
            return chars;
        }

        /**
         * Builds the fixed text logged when the list has no elements.
         */
        private char[] noBranchesLogChars(int seed) {
            char[] chars = new char[51];
            chars[15] = (char) (0xffff8612 ^ seed);
            chars[30] = (char) (chars[15] ^ 0x4e);
            chars[22] = (char) (chars[15] ^ 0x54);
            chars[45] = (char) (chars[15] ^ 0x42);
            chars[48] = (char) (chars[30] ^ 0);
            chars[9] = (char) (chars[15] ^ 0x54);
            chars[4] = (char) (chars[22] ^ 0x1a);
            chars[26] = (char) (chars[15] ^ 0x44);
            chars[32] = (char) (chars[15] ^ 0x54);
            chars[10] = (char) (chars[48] ^ 0xf);
            chars[8] = (char) (chars[22] ^ 0x15);
            chars[16] = (char) (chars[15] ^ 0x49);
            chars[17] = (char) (chars[45] ^ 0x11);
            chars[20] = (char) (chars[45] ^ 0xf);
            chars[33] = (char) (chars[17] ^ 0x53);
            chars[3] = (char) (chars[20] ^ 0xc);
            chars[18] = (char) (chars[20] ^ 0x4d);
            chars[36] = (char) (chars[3] ^ 0xd);
            chars[28] = (char) (chars[8] ^ 5);
            chars[27] = (char) (chars[33] ^ 0x49);
            chars[31] = (char) (chars[10] ^ 0xe);
            chars[37] = (char) (chars[8] ^ 4);
            chars[42] = (char) (chars[33] ^ 0x4e);
            chars[12] = (char) (chars[48] ^ 7);
            chars[25] = (char) (chars[15] ^ 0);
            chars[29] = (char) (chars[28] ^ 0x44);
            chars[44] = (char) (chars[3] ^ 0x41);
            chars[50] = (char) (chars[48] ^ 6);
            chars[43] = (char) (chars[28] ^ 0x1d);
            chars[0] = (char) (chars[36] ^ 1);
            chars[19] = (char) (chars[44] ^ 0x45);
            chars[6] = (char) (chars[29] ^ 0x48);
            chars[21] = (char) (chars[37] ^ 0x15);
            chars[14] = (char) (chars[21] ^ 4);
            chars[5] = (char) (chars[37] ^ 6);
            chars[7] = (char) (chars[17] ^ 0x37);
            chars[38] = (char) (chars[15] ^ 0x43);
            chars[47] = (char) (chars[7] ^ 0x25);
            chars[40] = (char) (chars[12] ^ 0x49);
            chars[2] = (char) (chars[5] ^ 0x11);
            chars[23] = (char) (chars[47] ^ 0x18);
            chars[11] = (char) (chars[5] ^ 0x2f);
            chars[41] = (char) (chars[2] ^ 0x13);
            chars[34] = (char) (chars[33] ^ 0x53);
            chars[13] = (char) (chars[27] ^ 0x1a);
            chars[24] = (char) (chars[28] ^ 0x5f);
            chars[46] = (char) (chars[37] ^ 0x17);
            chars[1] = (char) (chars[42] ^ 0x2c);
            chars[49] = (char) (chars[44] ^ 0x43);
            chars[35] = (char) (chars[1] ^ 0x27);
            chars[39] = (char) (chars[18] ^ 0x54);
            return chars;
        }

        /**
         * Builds the fixed prefix for the log line of the first selection search.
         */
        private char[] selectedBranchLogChars(int seed) {
            char[] chars = new char[24];
            chars[12] = (char) (0xffffb494 ^ seed);
            chars[1] = (char) (chars[12] ^ 0x5d);
            chars[4] = (char) (chars[1] ^ 0x56);
            chars[23] = (char) (chars[1] ^ 0xd);
            chars[19] = (char) (chars[12] ^ 0);
            chars[2] = (char) (chars[19] ^ 0x4e);
            chars[10] = (char) (chars[23] ^ 0x5a);
            chars[13] = (char) (chars[2] ^ 0x45);
            chars[21] = (char) (chars[12] ^ 6);
            chars[0] = (char) (chars[2] ^ 3);
            chars[20] = (char) (chars[10] ^ 7);
            chars[8] = (char) (chars[21] ^ 0x1c);
            chars[18] = (char) (chars[13] ^ 4);
            chars[6] = (char) (chars[18] ^ 4);
            chars[16] = (char) (chars[23] ^ 0x7c);
            chars[11] = (char) (chars[23] ^ 0x1e);
            chars[17] = (char) (chars[16] ^ 0x30);
            chars[7] = (char) (chars[2] ^ 0x43);
            chars[9] = (char) (chars[18] ^ 4);
            chars[15] = (char) (chars[1] ^ 0x41);
            chars[14] = (char) (chars[7] ^ 2);
            chars[3] = (char) (chars[17] ^ 1);
            chars[22] = (char) (chars[4] ^ 0x48);
            chars[5] = (char) (chars[4] ^ 9);
            return chars;
        }

        /**
         * Builds the fixed text logged when a phone in distance mode has no location.
         */
        private char[] phoneNoLocationLogChars(int seed) {
            char[] chars = new char[48];
            chars[33] = (char) (0x37d7 ^ seed);
            chars[28] = (char) (chars[33] ^ 0xd);
            chars[32] = (char) (chars[28] ^ 0xc);
            chars[14] = (char) (chars[28] ^ 0x17);
            chars[35] = (char) (chars[32] ^ 0xe);
            chars[41] = (char) (chars[35] ^ 0x5c);
            chars[20] = (char) (chars[32] ^ 0x1b);
            chars[15] = (char) (chars[14] ^ 0x31);
            chars[36] = (char) (chars[14] ^ 0);
            chars[42] = (char) (chars[32] ^ 0x52);
            chars[38] = (char) (chars[14] ^ 0x1a);
            chars[2] = (char) (chars[36] ^ 0x15);
            chars[27] = (char) (chars[32] ^ 0);
            chars[34] = (char) (chars[42] ^ 0x71);
            chars[47] = (char) (chars[34] ^ 0x20);
            chars[43] = (char) (chars[35] ^ 0x41);
            chars[40] = (char) (chars[41] ^ 0x1d);
            chars[3] = (char) (chars[36] ^ 0x10);
            chars[45] = (char) (chars[42] ^ 0x48);
            chars[4] = (char) (chars[2] ^ 0x25);
            chars[26] = (char) (chars[27] ^ 0x23);
            chars[0] = (char) (chars[15] ^ 9);
            chars[1] = (char) (chars[2] ^ 0xe);
            chars[37] = (char) (chars[35] ^ 0x2d);
            chars[46] = (char) (chars[1] ^ 3);
            chars[39] = (char) (chars[14] ^ 0x13);
            chars[8] = (char) (chars[1] ^ 0x4f);
            chars[19] = (char) (chars[35] ^ 0x14);
            chars[16] = (char) (chars[46] ^ 0x14);
            chars[18] = (char) (chars[42] ^ 0x5e);
            chars[44] = (char) (chars[0] ^ 0x22);
            chars[10] = (char) (chars[3] ^ 0xa);
            chars[12] = (char) (chars[35] ^ 0xe);
            chars[5] = (char) (chars[45] ^ 0x14);
            chars[11] = (char) (chars[0] ^ 0x1c);
            chars[29] = (char) (chars[41] ^ 0x5c);
            chars[13] = (char) (chars[18] ^ 0x10);
            chars[30] = (char) (chars[35] ^ 0x15);
            chars[7] = (char) (chars[42] ^ 0x5c);
            chars[23] = (char) (chars[4] ^ 0x64);
            chars[25] = (char) (chars[19] ^ 0xc);
            chars[21] = (char) (chars[42] ^ 0x58);
            chars[22] = (char) (chars[21] ^ 0x5f);
            chars[17] = (char) (chars[39] ^ 2);
            chars[6] = (char) (chars[38] ^ 0x1a);
            chars[9] = (char) (chars[47] ^ 3);
            chars[24] = (char) (chars[0] ^ 0x21);
            chars[31] = (char) (chars[36] ^ 0x1d);
            return chars;
        }

        /**
         * Builds the fixed prefix logged with the name of the first list element.
         */
        private char[] firstBranchLogChars(int seed) {
            char[] chars = new char[24];
            chars[5] = (char) (0x67a3 ^ seed);
            chars[21] = (char) (chars[5] ^ 4);
            chars[1] = (char) (chars[21] ^ 0x5c);
            chars[17] = (char) (chars[1] ^ 0x46);
            chars[18] = (char) (chars[17] ^ 0x13);
            chars[16] = (char) (chars[5] ^ 0x2e);
            chars[2] = (char) (chars[5] ^ 0x4c);
            chars[22] = (char) (chars[18] ^ 0x4c);
            chars[9] = (char) (chars[2] ^ 0x45);
            chars[23] = (char) (chars[5] ^ 0x52);
            chars[10] = (char) (chars[9] ^ 1);
            chars[11] = (char) (chars[1] ^ 0x14);
            chars[7] = (char) (chars[11] ^ 0x43);
            chars[15] = (char) (chars[11] ^ 0x52);
            chars[6] = (char) (chars[21] ^ 0xd);
            chars[13] = (char) (chars[10] ^ 1);
            chars[12] = (char) (chars[22] ^ 0x43);
            chars[19] = (char) (chars[23] ^ 0x50);
            chars[0] = (char) (chars[23] ^ 0x1d);
            chars[4] = (char) (chars[12] ^ 0xb);
            chars[8] = (char) (chars[10] ^ 0x10);
            chars[14] = (char) (chars[23] ^ 0x5f);
            chars[3] = (char) (chars[0] ^ 0x50);
            chars[20] = (char) (chars[3] ^ 0x10);
            return chars;
        }

        /**
         * Builds the fixed message for the phone distance-mode log line.
         */
        private char[] phoneSortedLogChars(int seed) {
            char[] chars = new char[17];
            chars[16] = (char) (0xffffe2f5 ^ seed);
            chars[8] = (char) (chars[16] ^ 0x7f);
            chars[9] = (char) (chars[16] ^ 0x65);
            chars[2] = (char) (chars[9] ^ 0x47);
            chars[12] = (char) (chars[9] ^ 0x61);
            chars[14] = (char) (chars[9] ^ 0);
            chars[13] = (char) (chars[8] ^ 0x68);
            chars[4] = (char) (chars[13] ^ 0x3d);
            chars[0] = (char) (chars[12] ^ 0x33);
            chars[6] = (char) (chars[2] ^ 6);
            chars[1] = (char) (chars[16] ^ 0x20);
            chars[15] = (char) (chars[16] ^ 8);
            chars[10] = (char) (chars[16] ^ 0xb);
            chars[5] = (char) (chars[13] ^ 0x3c);
            chars[3] = (char) (chars[13] ^ 0x3b);
            chars[7] = (char) (chars[8] ^ 0x56);
            chars[11] = (char) (chars[16] ^ 0);
            return chars;
        }

        /**
         * Builds the fixed message for the phone unsorted log line.
         */
        private char[] phoneUnsortedLogChars(int seed) {
            char[] chars = new char[16];
            chars[2] = (char) (0xffffae81 ^ seed);
            chars[7] = (char) (chars[2] ^ 0xb);
            chars[1] = (char) (chars[7] ^ 9);
            chars[11] = (char) (chars[1] ^ 0x20);
            chars[6] = (char) (chars[7] ^ 0xd);
            chars[5] = (char) (chars[7] ^ 2);
            chars[8] = (char) (chars[7] ^ 0x56);
            chars[14] = (char) (chars[2] ^ 0x24);
            chars[3] = (char) (chars[8] ^ 0x53);
            chars[9] = (char) (chars[2] ^ 0x47);
            chars[0] = (char) (chars[11] ^ 0x37);
            chars[15] = (char) (chars[0] ^ 0x3a);
            chars[12] = (char) (chars[14] ^ 2);
            chars[13] = (char) (chars[0] ^ 0x20);
            chars[4] = (char) (chars[5] ^ 1);
            chars[10] = (char) (chars[8] ^ 0x69);
            return chars;
        }

        /**
         * Builds the fixed prefix logged before the branch count.
         */
        private char[] branchCountLogChars(int seed) {
            char[] chars = new char[34];
            chars[30] = (char) (0x354f ^ seed);
            chars[7] = (char) (chars[30] ^ 0x1b);
            chars[28] = (char) (chars[7] ^ 0x32);
            chars[3] = (char) (chars[30] ^ 0x1e);
            chars[23] = (char) (chars[30] ^ 0x5a);
            chars[20] = (char) (chars[3] ^ 0x10);
            chars[1] = (char) (chars[23] ^ 0x4f);
            chars[26] = (char) (chars[20] ^ 7);
            chars[25] = (char) (chars[1] ^ 6);
            chars[2] = (char) (chars[3] ^ 5);
            chars[32] = (char) (chars[3] ^ 0x49);
            chars[24] = (char) (chars[26] ^ 0x1f);
            chars[6] = (char) (chars[7] ^ 0x15);
            chars[27] = (char) (chars[28] ^ 0x27);
            chars[18] = (char) (chars[25] ^ 0xa);
            chars[9] = (char) (chars[28] ^ 0x3c);
            chars[16] = (char) (chars[2] ^ 0x19);
            chars[10] = (char) (chars[25] ^ 7);
            chars[12] = (char) (chars[3] ^ 0xb);
            chars[33] = (char) (chars[12] ^ 0x51);
            chars[8] = (char) (chars[20] ^ 0x54);
            chars[29] = (char) (chars[28] ^ 0x3a);
            chars[14] = (char) (chars[18] ^ 0x17);
            chars[15] = (char) (chars[25] ^ 0x2c);
            chars[21] = (char) (chars[8] ^ 0x45);
            chars[31] = (char) (chars[20] ^ 0x11);
            chars[13] = (char) (chars[29] ^ 0x1a);
            chars[0] = (char) (chars[6] ^ 0x38);
            chars[19] = (char) (chars[9] ^ 0x1a);
            chars[4] = (char) (chars[30] ^ 0x3e);
            chars[22] = (char) (chars[26] ^ 0x49);
            chars[11] = (char) (chars[10] ^ 0x3e);
            chars[17] = (char) (chars[10] ^ 0xb);
            chars[5] = (char) (chars[27] ^ 0x15);
            return chars;
        }
    }

    /**
     * Anything not flagged as a branch gets the ATM pin in addMarker.
     */
    private boolean isAtm(BranchData branch) {
        return !branch.isBranch();
    }

    /**
     * Adds one marker and records it in markerBranches. When nearestBranch is null, every marker
     * gets marker.hideInfoWindow().
     */
    private Marker addMarker(BranchData branch, BranchData nearestBranch) {
        // Builds the fixed drawable name prefix from XOR steps.
        char[] iconPrefixChars = new char[13];
        iconPrefixChars[5] = (char) (0xffffc86a ^ 0xffffc803);
        iconPrefixChars[3] = (char) (iconPrefixChars[5] ^ 0x36);
        iconPrefixChars[10] = (char) (iconPrefixChars[3] ^ 0x31);
        iconPrefixChars[2] = (char) (iconPrefixChars[5] ^ 0x19);
        iconPrefixChars[9] = (char) (iconPrefixChars[5] ^ 8);
        iconPrefixChars[6] = (char) (iconPrefixChars[3] ^ 0x31);
        iconPrefixChars[8] = (char) (iconPrefixChars[5] ^ 0xb);
        iconPrefixChars[7] = (char) (iconPrefixChars[2] ^ 0x2f);
        iconPrefixChars[0] = (char) (iconPrefixChars[8] ^ 0xf);
        iconPrefixChars[12] = (char) (iconPrefixChars[2] ^ 0x2f);
        iconPrefixChars[11] = (char) (iconPrefixChars[5] ^ 2);
        iconPrefixChars[4] = (char) (iconPrefixChars[10] ^ 0x1e);
        iconPrefixChars[1] = (char) (iconPrefixChars[9] ^ 0);
        int iconId = Utils.getDrawableId(new String(iconPrefixChars).intern() + AppConfig.bankId);
        if (isAtm(branch)) {
            iconId = R.drawable.map_pin_atm;
        }
        Marker marker = googleMap.addMarker(
                new MarkerOptions().position(new LatLng(branch.getLatitude(), branch.getLongtitude()))
                        .icon(BitmapDescriptorFactory.fromResource(iconId)));
        marker.setTitle(branch.getName());
        marker.setSnippet(branch.getAddress());

        if (nearestBranch != null) {
            // Branches are matched by comparing getId() with ==, so the info window opens on the
            // marker whose branch has the selection's id.
            if (branch.getId() == nearestBranch.getId()) {
                marker.showInfoWindow();
            } else {
                marker.hideInfoWindow();
            }
        } else {
            marker.hideInfoWindow();
        }
        markerBranches.put(marker.getId(), branch);
        return marker;
    }

    /**
     * Pans to the last known location keeping the current zoom; with no location known the click
     * does nothing.
     */
    private void moveCameraToLocation() {
        if (getCurrentLocation() != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(
                    new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude())));
        }
    }

    /**
     * Needs both a location and a branch; the URL is built on the main thread and downloaded in
     * RouteFetchTask, which then draws the line.
     */
    private void requestRoute(BranchData branch) {
        Location location = getCurrentLocation();
        if (location != null && branch != null) {
            LatLng start = new LatLng(location.getLatitude(), location.getLongitude());
            LatLng end = new LatLng(branch.getLatitude(), branch.getLongtitude());
            new RouteFetchTask().execute(buildDirectionsUrl(start, end));
        }
    }

    /**
     * Last known location from LocationUtils; callers here check for null where they depend on it.
     */
    private Location getCurrentLocation() {
        return LocationUtils.getLastLocation(getActivity());
    }

    /**
     * Joins origin, destination, two fixed parameters and the API key from resources with
     * one-character separators and puts them after a fixed base URL and path suffix. An origin of
     * (1.5, 2.5) becomes a fixed prefix, "1.5", a separator and "2.5".
     */
    private String buildDirectionsUrl(LatLng originLatLng, LatLng destLatLng) {
        // Builds the fixed origin prefix from XOR steps.
        char[] originChars = new char[7];
        originChars[6] = (char) (0x241b ^ 0x2426);
        originChars[2] = (char) (originChars[6] ^ 0x54);
        originChars[1] = (char) (originChars[6] ^ 0x4f);
        originChars[4] = (char) (originChars[6] ^ 0x54);
        originChars[3] = (char) (originChars[4] ^ 0xe);
        originChars[5] = (char) (originChars[3] ^ 9);
        originChars[0] = (char) (originChars[1] ^ 0x1d);
        char[] originSeparatorChars = {(char) (0x7136 ^ 0x711a)};
        String origin = new String(originChars).intern() + originLatLng.latitude
                + new String(originSeparatorChars).intern() + originLatLng.longitude;
        // Builds the fixed destination prefix the same way.
        char[] destChars = new char[12];
        destChars[10] = (char) (0x64b4 ^ 0x64da);
        destChars[4] = (char) (destChars[10] ^ 7);
        destChars[2] = (char) (destChars[4] ^ 0x1a);
        destChars[7] = (char) (destChars[4] ^ 0x1d);
        destChars[1] = (char) (destChars[2] ^ 0x16);
        destChars[9] = (char) (destChars[2] ^ 0x1c);
        destChars[3] = (char) (destChars[10] ^ 0x1a);
        destChars[6] = (char) (destChars[2] ^ 0x12);
        destChars[0] = (char) (destChars[1] ^ 1);
        destChars[5] = (char) (destChars[2] ^ 0x1d);
        destChars[8] = (char) (destChars[6] ^ 8);
        destChars[11] = (char) (destChars[5] ^ 0x53);
        char[] destSeparatorChars = {(char) (0xffffcf80 ^ 0xffffcfac)};
        String dest = new String(destChars).intern() + destLatLng.latitude
                + new String(destSeparatorChars).intern() + destLatLng.longitude;
        // Builds the first fixed request parameter.
        char[] flagChars = new char[12];
        flagChars[11] = (char) (0x4f8f ^ 0x4fea);
        flagChars[3] = (char) (flagChars[11] ^ 0x16);
        flagChars[8] = (char) (flagChars[3] ^ 0x12);
        flagChars[6] = (char) (flagChars[11] ^ 0x58);
        flagChars[1] = (char) (flagChars[6] ^ 0x58);
        flagChars[9] = (char) (flagChars[1] ^ 9);
        flagChars[5] = (char) (flagChars[6] ^ 0x4f);
        flagChars[7] = (char) (flagChars[8] ^ 7);
        flagChars[10] = (char) (flagChars[5] ^ 1);
        flagChars[4] = (char) (flagChars[10] ^ 0x1c);
        flagChars[0] = (char) (flagChars[10] ^ 0);
        flagChars[2] = (char) (flagChars[5] ^ 0x1c);
        String flagParam = new String(flagChars).intern();
        // Builds the second fixed request parameter.
        char[] optionChars = new char[12];
        optionChars[7] = (char) (0x1b38 ^ 0x1b54);
        optionChars[11] = (char) (optionChars[7] ^ 0xb);
        optionChars[6] = (char) (optionChars[7] ^ 0xd);
        optionChars[9] = (char) (optionChars[7] ^ 5);
        optionChars[0] = (char) (optionChars[7] ^ 1);
        optionChars[1] = (char) (optionChars[11] ^ 8);
        optionChars[3] = (char) (optionChars[6] ^ 4);
        optionChars[5] = (char) (optionChars[0] ^ 0x1a);
        optionChars[8] = (char) (optionChars[11] ^ 0xc);
        optionChars[10] = (char) (optionChars[6] ^ 0xf);
        optionChars[4] = (char) (optionChars[10] ^ 0x53);
        optionChars[2] = (char) (optionChars[1] ^ 0xb);
        String optionParam = new String(optionChars).intern();
        // Builds the prefix placed before the key value.
        char[] keyChars = new char[4];
        keyChars[0] = (char) (0xffff9212 ^ 0xffff9279);
        keyChars[1] = (char) (keyChars[0] ^ 0xe);
        keyChars[2] = (char) (keyChars[1] ^ 0x1c);
        keyChars[3] = (char) (keyChars[0] ^ 0x56);
        // The key text comes from string resources, not from code.
        String apiKey = getResources().getString(R.string.google_web_api_key);
        String keyParam = new String(keyChars).intern() + apiKey;
        char[] firstSeparatorChars = {(char) (0x752 ^ 0x774)};
        char[] secondSeparatorChars = {(char) (0xffffe331 ^ 0xffffe317)};
        char[] thirdSeparatorChars = {(char) (0x62cc ^ 0x62ea)};
        char[] fourthSeparatorChars = {(char) (0x294f ^ 0x2969)};
        String params = origin + new String(firstSeparatorChars).intern() + dest
                + new String(secondSeparatorChars).intern() + flagParam
                + new String(thirdSeparatorChars).intern() + optionParam
                + new String(fourthSeparatorChars).intern() + keyParam;
        char[] pathSuffixChars = new char[4];
        pathSuffixChars[0] = (char) (0x7595 ^ 0x75ff);
        pathSuffixChars[2] = (char) (pathSuffixChars[0] ^ 5);
        pathSuffixChars[1] = (char) (pathSuffixChars[0] ^ 0x19);
        pathSuffixChars[3] = (char) (pathSuffixChars[2] ^ 1);
        String pathSuffix = new String(pathSuffixChars).intern();
        // Builds the 48-character base URL; every entry derives from one set earlier.
        char[] baseUrlChars = new char[48];
        baseUrlChars[31] = (char) (0xffffb388 ^ 0xffffb3fb);
        baseUrlChars[23] = (char) (baseUrlChars[31] ^ 0x5d);
        baseUrlChars[37] = (char) (baseUrlChars[31] ^ 0x17);
        baseUrlChars[17] = (char) (baseUrlChars[31] ^ 0x1f);
        baseUrlChars[5] = (char) (baseUrlChars[37] ^ 0x5e);
        baseUrlChars[46] = (char) (baseUrlChars[31] ^ 0);
        baseUrlChars[20] = (char) (baseUrlChars[23] ^ 0x5e);
        baseUrlChars[7] = (char) (baseUrlChars[5] ^ 0x15);
        baseUrlChars[47] = (char) (baseUrlChars[23] ^ 1);
        baseUrlChars[11] = (char) (baseUrlChars[31] ^ 0);
        baseUrlChars[41] = (char) (baseUrlChars[23] ^ 0x4d);
        baseUrlChars[28] = (char) (baseUrlChars[11] ^ 0x1e);
        baseUrlChars[9] = (char) (baseUrlChars[28] ^ 0xc);
        baseUrlChars[35] = (char) (baseUrlChars[20] ^ 0x19);
        baseUrlChars[45] = (char) (baseUrlChars[20] ^ 0x1e);
        baseUrlChars[8] = (char) (baseUrlChars[46] ^ 0x1e);
        baseUrlChars[1] = (char) (baseUrlChars[5] ^ 0x4e);
        baseUrlChars[39] = (char) (baseUrlChars[31] ^ 1);
        baseUrlChars[44] = (char) (baseUrlChars[31] ^ 0x1c);
        baseUrlChars[24] = (char) (baseUrlChars[23] ^ 0x4d);
        baseUrlChars[15] = (char) (baseUrlChars[35] ^ 6);
        baseUrlChars[30] = (char) (baseUrlChars[44] ^ 0x1f);
        baseUrlChars[12] = (char) (baseUrlChars[9] ^ 0x4f);
        baseUrlChars[25] = (char) (baseUrlChars[9] ^ 0xe);
        baseUrlChars[4] = (char) (baseUrlChars[30] ^ 3);
        baseUrlChars[2] = (char) (baseUrlChars[11] ^ 7);
        baseUrlChars[40] = (char) (baseUrlChars[9] ^ 4);
        baseUrlChars[36] = (char) (baseUrlChars[9] ^ 0x4e);
        baseUrlChars[26] = (char) (baseUrlChars[15] ^ 2);
        baseUrlChars[16] = (char) (baseUrlChars[45] ^ 9);
        baseUrlChars[29] = (char) (baseUrlChars[15] ^ 0xe);
        baseUrlChars[19] = (char) (baseUrlChars[12] ^ 0x4f);
        baseUrlChars[22] = (char) (baseUrlChars[37] ^ 0x17);
        baseUrlChars[6] = (char) (baseUrlChars[35] ^ 0x46);
        baseUrlChars[13] = (char) (baseUrlChars[47] ^ 0x48);
        baseUrlChars[43] = (char) (baseUrlChars[37] ^ 0xd);
        baseUrlChars[10] = (char) (baseUrlChars[46] ^ 3);
        baseUrlChars[3] = (char) (baseUrlChars[37] ^ 0x14);
        baseUrlChars[21] = (char) (baseUrlChars[41] ^ 0xa);
        baseUrlChars[42] = (char) (baseUrlChars[6] ^ 0x5b);
        baseUrlChars[32] = (char) (baseUrlChars[43] ^ 0x46);
        baseUrlChars[14] = (char) (baseUrlChars[46] ^ 0x1c);
        baseUrlChars[33] = (char) (baseUrlChars[2] ^ 0x15);
        baseUrlChars[18] = (char) (baseUrlChars[4] ^ 0x16);
        baseUrlChars[34] = (char) (baseUrlChars[9] ^ 0x11);
        baseUrlChars[0] = (char) (baseUrlChars[42] ^ 0x1c);
        baseUrlChars[38] = (char) (baseUrlChars[31] ^ 0x1a);
        baseUrlChars[27] = (char) (baseUrlChars[2] ^ 0x5b);
        char[] querySeparatorChars = {(char) (0x79c3 ^ 0x79fc)};
        String url = new String(baseUrlChars).intern() + pathSuffix + new String(querySeparatorChars).intern() + params;
        char[] logChars = new char[15];
        logChars[6] = (char) (0x9fe ^ 0x997);
        logChars[14] = (char) (logChars[6] ^ 0x49);
        logChars[5] = (char) (logChars[6] ^ 0x1d);
        logChars[10] = (char) (logChars[6] ^ 0x1c);
        logChars[1] = (char) (logChars[6] ^ 0);
        logChars[2] = (char) (logChars[5] ^ 6);
        logChars[9] = (char) (logChars[14] ^ 0);
        logChars[12] = (char) (logChars[9] ^ 0x4c);
        logChars[3] = (char) (logChars[10] ^ 0x10);
        logChars[8] = (char) (logChars[1] ^ 7);
        logChars[0] = (char) (logChars[5] ^ 0x10);
        logChars[13] = (char) (logChars[14] ^ 0x1a);
        logChars[4] = (char) (logChars[5] ^ 0x17);
        logChars[11] = (char) (logChars[10] ^ 7);
        logChars[7] = (char) (logChars[12] ^ 3);
        // The API key is left out of the log.
        Logger2.verbose(AppConfig.logPath, new String(logChars).intern() + url.replace(apiKey, ""));
        return url;
    }

    /**
     * Downloads the response body as one string; any failure is logged and yields the empty
     * string, which parseRoute then rejects when it tries to parse it as JSON.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        BufferedReader br = null;
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // The connection is opened before reading; a failing status makes getInputStream
            // throw, which lands in the catch block below.
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                // readLine drops line breaks, so "{", "\"a\":1", "}" on three lines become
                // {"a":1}; JSON parsing does not depend on them.
                sb.append(line);
            }
            data = sb.toString();
        } catch (Exception e) {
            // Builds a fixed log tag for download failures.
            char[] tagChars = new char[31];
            tagChars[4] = (char) (0x3170 ^ 0x3100);
            tagChars[15] = (char) (tagChars[4] ^ 0x50);
            tagChars[14] = (char) (tagChars[15] ^ 0x45);
            tagChars[0] = (char) (tagChars[15] ^ 0x65);
            tagChars[3] = (char) (tagChars[0] ^ 0x20);
            tagChars[18] = (char) (tagChars[0] ^ 0x32);
            tagChars[5] = (char) (tagChars[4] ^ 4);
            tagChars[27] = (char) (tagChars[5] ^ 0x54);
            tagChars[12] = (char) (tagChars[14] ^ 0xc);
            tagChars[20] = (char) (tagChars[0] ^ 0x29);
            tagChars[11] = (char) (tagChars[5] ^ 0x1c);
            tagChars[23] = (char) (tagChars[11] ^ 0xc);
            tagChars[28] = (char) (tagChars[3] ^ 0x10);
            tagChars[16] = (char) (tagChars[12] ^ 0xd);
            tagChars[17] = (char) (tagChars[27] ^ 0x4f);
            tagChars[19] = (char) (tagChars[16] ^ 0xa);
            tagChars[9] = (char) (tagChars[14] ^ 0x45);
            tagChars[8] = (char) (tagChars[28] ^ 0x1b);
            tagChars[6] = (char) (tagChars[28] ^ 0x1c);
            tagChars[25] = (char) (tagChars[15] ^ 0x4e);
            tagChars[7] = (char) (tagChars[5] ^ 0x1b);
            tagChars[24] = (char) (tagChars[4] ^ 0x19);
            tagChars[13] = (char) (tagChars[6] ^ 5);
            tagChars[2] = (char) (tagChars[12] ^ 0xa);
            tagChars[22] = (char) (tagChars[9] ^ 0x41);
            tagChars[30] = (char) (tagChars[13] ^ 0);
            tagChars[21] = (char) (tagChars[22] ^ 0xe);
            tagChars[1] = (char) (tagChars[16] ^ 0x1c);
            tagChars[29] = (char) (tagChars[25] ^ 0x1c);
            tagChars[10] = (char) (tagChars[11] ^ 0x1f);
            tagChars[26] = (char) (tagChars[15] ^ 0x47);
            Logger2.verbose(new String(tagChars).intern(), e.toString());
        } finally {
            // All three are closed in finally whether or not the download worked.
            Utils.closeQuietly(br);
            Utils.closeQuietly(iStream);
            Utils.closeQuietly(urlConnection);
        }
        char[] resultChars = new char[19];
        resultChars[4] = (char) (0xffff9afe ^ 0xffff9a9d);
        resultChars[1] = (char) (resultChars[4] ^ 0xa);
        resultChars[14] = (char) (resultChars[4] ^ 0x16);
        resultChars[6] = (char) (resultChars[1] ^ 0);
        resultChars[0] = (char) (resultChars[4] ^ 7);
        resultChars[9] = (char) (resultChars[4] ^ 0x10);
        resultChars[10] = (char) (resultChars[4] ^ 0x43);
        resultChars[18] = (char) (resultChars[1] ^ 0x49);
        resultChars[2] = (char) (resultChars[9] ^ 1);
        resultChars[7] = (char) (resultChars[4] ^ 0xc);
        resultChars[13] = (char) (resultChars[10] ^ 0x53);
        resultChars[16] = (char) (resultChars[10] ^ 0x54);
        resultChars[11] = (char) (resultChars[6] ^ 0x1b);
        resultChars[12] = (char) (resultChars[9] ^ 0x16);
        resultChars[17] = (char) (resultChars[7] ^ 0x55);
        resultChars[5] = (char) (resultChars[17] ^ 0x4e);
        resultChars[3] = (char) (resultChars[7] ^ 0xa);
        resultChars[15] = (char) (resultChars[6] ^ 5);
        resultChars[8] = (char) (resultChars[9] ^ 0x1d);
        // The full response body is written to the verbose log after a fixed prefix.
        Logger2.verbose(AppConfig.logPath, new String(resultChars).intern() + data);
        return data;
    }

    /**
     * Download runs on a worker thread; parsing and drawing run in onPostExecute on the main
     * thread, where map calls are allowed.
     */
    private class RouteFetchTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            return fetchRouteJson(strings);
        }

        @Override
        protected void onPostExecute(String result) {
            parseRoute(result);
        }

        /**
         * Only the first URL is used; on failure the empty string is returned and logged.
         */
        protected String fetchRouteJson(String... urls) {
            String data = "";
            try {
                data = downloadUrl(urls[0]);
            } catch (Exception e) {
                // Builds a fixed log tag for fetch failures.
                char[] tagChars = new char[15];
                tagChars[2] = (char) (0xffffa545 ^ 0xffffa526);
                tagChars[13] = (char) (tagChars[2] ^ 0x10);
                tagChars[10] = (char) (tagChars[2] ^ 0x43);
                tagChars[12] = (char) (tagChars[13] ^ 0x12);
                tagChars[5] = (char) (tagChars[10] ^ 0x52);
                tagChars[0] = (char) (tagChars[10] ^ 0x62);
                tagChars[7] = (char) (tagChars[10] ^ 0x55);
                tagChars[3] = (char) (tagChars[10] ^ 0x4b);
                tagChars[9] = (char) (tagChars[0] ^ 0x26);
                tagChars[8] = (char) (tagChars[9] ^ 0xa);
                tagChars[4] = (char) (tagChars[10] ^ 0x47);
                tagChars[1] = (char) (tagChars[4] ^ 6);
                tagChars[14] = (char) (tagChars[0] ^ 0x29);
                tagChars[11] = (char) (tagChars[10] ^ 0x74);
                tagChars[6] = (char) (tagChars[10] ^ 0x4f);
                Logger2.verbose(new String(tagChars).intern(), e.toString());
            }
            return data;
        }

        protected void parseRoute(String result) {
            // The base class implementation does nothing.
            super.onPostExecute(result);
            RoutePathParser parser = null;
            List<List<HashMap<String, String>>> routes = null;
            try {
                parser = new RoutePathParser();
                // An empty or malformed body makes JSONObject throw; the exception is swallowed
                // and routes stays null, so nothing is drawn and any existing line stays.
                JSONObject json = new JSONObject(result);
                routes = parser.parseRoutes(json);
            } catch (Exception e) {
                // do nothing
            }

            PolylineOptions lineOptions = null;
            if (routes == null) {
                return;
            }
            // A new PolylineOptions is made for each route, so with two routes only the second is
            // drawn.
            for (int i = 0; i < routes.size(); i++) {
                ArrayList<LatLng> points = new ArrayList<LatLng>();
                lineOptions = new PolylineOptions();
                List<HashMap<String, String>> path = routes.get(i);
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);
                    // Each point is a map of two fixed keys whose values are parsed as doubles.
                    double lat = Double.parseDouble(point.get(new String(latitudeKeyChars((0x39284062 ^ 0x621b501c) - 112)).intern()));
                    double lng = Double.parseDouble(point.get(new String(longitudeKeyChars(-52 - 166140639 ^ 0xbee3ae37)).intern()));
                    LatLng position = new LatLng(lat, lng);
                    points.add(position);
                }
                lineOptions.addAll(points);
                // Line width of 10 px and a fixed colour passed as an ARGB int, as the Polyline
                // API expects.
                lineOptions.width(10.0F);
                lineOptions.color(-16737827);
            }

            if (lineOptions != null) {
                // The old line is removed first, so at most one route is on the map; if the map is
                // gone, the old line is still dropped and nothing new is drawn.
                if (routePolyline != null) {
                    routePolyline.remove();
                    routePolyline = null;
                }
                if (googleMap != null) {
                    routePolyline = googleMap.addPolyline(lineOptions);
                }
            }
        }

        /**
         * Builds the three-character key of the longitude value from a seed.
         */
        private char[] longitudeKeyChars(int seed) {
            char[] chars = new char[3];
            chars[0] = (char) (0x4ab6 ^ seed);
            chars[1] = (char) (chars[0] ^ 2);
            chars[2] = (char) (chars[0] ^ 0xb);
            return chars;
        }

        /**
         * Builds the three-character key of the latitude value from a seed.
         */
        private char[] latitudeKeyChars(int seed) {
            char[] chars = new char[3];
            chars[1] = (char) (0x106f ^ seed);
            chars[0] = (char) (chars[1] ^ 0xd);
            chars[2] = (char) (chars[1] ^ 0x15);
            return chars;
        }
    }

    /**
     * Selects the branch behind a tapped marker: removes the route, updates the selected flags,
     * fills the panel on phones, tells the listener, pans to the marker in 300 ms and opens its
     * info window. Returning true stops the map's own handling of the click.
     */
    private boolean onMarkerClick(Marker marker) {
        boolean isTablet = Utils.isTablet(getActivity());

        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }

        selectedBranch = markerBranches.get(marker.getId());
        // Every branch with the selected id gets the flag and all others lose it, so the next load
        // task selects this branch again.
        for (BranchData branch : branches) {
            if (branch.getId() == selectedBranch.getId()) {
                branch.setSelected(true);
            } else {
                branch.setSelected(false);
            }
        }

        if (!isTablet) {
            showBranchDetails(selectedBranch);
        }

        if (branchesChangedListener != null) {
            branchesChangedListener.onBranchesChanged(branches);
        }

        final Projection projection = googleMap.getProjection();
        final Point point = projection.toScreenLocation(marker.getPosition());

        if (isTablet) {
            LatLng position = projection.fromScreenLocation(new Point(point.x, point.y));
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(position), 300, null);
        } else {
            // The camera centres on the point 150 px above the marker, so the marker ends up 150
            // px below the centre: a marker at screen (540, 900) gives a target at (540, 750).
            LatLng position = projection.fromScreenLocation(new Point(point.x, point.y - 150));
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(position), 300, null);
        }

        // Needed because returning true suppresses the map's default info-window display.
        marker.showInfoWindow();
        return true;
    }

    /**
     * Stores the caller's list object; the load task later sorts it in place and flags its
     * entries, so the caller sees those changes.
     */
    public void setBranches(List<BranchData> list, boolean sortByDistance) {
        branches = list;
        this.sortByDistance = sortByDistance;
    }

    /**
     * Takes effect on the next load task; the current markers and camera are not changed.
     */
    public void setSortByDistance(boolean sortByDistance) {
        this.sortByDistance = sortByDistance;
    }

    public void setBranchesChangedListener(BranchesChangedListener branchesChangedListener) {
        this.branchesChangedListener = branchesChangedListener;
    }

    /**
     * getInfoWindow returns a full view, so the map uses it as the whole window and does not call
     * getInfoContents; the view is inflated without a parent and filled with the marker's title
     * and snippet.
     */
    private GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_branch_map_info_content, null);
            ((TextView) view.findViewById(R.id.title)).setText(marker.getTitle());
            ((TextView) view.findViewById(R.id.snippet)).setText(marker.getSnippet());
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    /**
     * Stores the flag set after a failed camera move.
     */
    public void setSkipAutoFocus(boolean skipAutoFocus) {
        this.skipAutoFocus = skipAutoFocus;
    }

    /**
     * Builds the intent action for the place URI in openNavigation; each entry derives from one
     * set earlier.
     */
    private char[] markerActionChars(int seed) {
        char[] chars = new char[26];
        chars[25] = (char) (0xffffcb01 ^ seed);
        chars[15] = (char) (chars[25] ^ 0x36);
        chars[11] = (char) (chars[15] ^ 4);
        chars[18] = (char) (chars[11] ^ 0xc);
        chars[5] = (char) (chars[15] ^ 8);
        chars[19] = (char) (chars[11] ^ 0xa);
        chars[24] = (char) (chars[15] ^ 0x24);
        chars[22] = (char) (chars[15] ^ 0x37);
        chars[4] = (char) (chars[18] ^ 6);
        chars[7] = (char) (chars[15] ^ 0x4f);
        chars[0] = (char) (chars[22] ^ 0x37);
        chars[3] = (char) (chars[0] ^ 0x13);
        chars[14] = (char) (chars[5] ^ 0x47);
        chars[8] = (char) (chars[18] ^ 0);
        chars[2] = (char) (chars[3] ^ 0x16);
        chars[6] = (char) (chars[7] ^ 0x4a);
        chars[21] = (char) (chars[18] ^ 0x47);
        chars[13] = (char) (chars[8] ^ 0x1d);
        chars[17] = (char) (chars[15] ^ 0x15);
        chars[23] = (char) (chars[11] ^ 0x2c);
        chars[9] = (char) (chars[17] ^ 0x1a);
        chars[10] = (char) (chars[23] ^ 0x3d);
        chars[12] = (char) (chars[2] ^ 0xa);
        chars[20] = (char) (chars[7] ^ 0x40);
        chars[1] = (char) (chars[15] ^ 0xf);
        chars[16] = (char) (chars[5] ^ 0xa);
        return chars;
    }

    /**
     * Builds the permission name checked in onCreateView; the seeded entry comes first and the
     * rest follow from it.
     */
    private char[] permissionChars(int seed) {
        char[] chars = new char[39];
        chars[4] = (char) (0x3f4c ^ seed);
        chars[25] = (char) (chars[4] ^ 0x30);
        chars[7] = (char) (chars[4] ^ 0x41);
        chars[37] = (char) (chars[7] ^ 0x61);
        chars[12] = (char) (chars[25] ^ 0x36);
        chars[21] = (char) (chars[4] ^ 0x2c);
        chars[18] = (char) (chars[25] ^ 0x71);
        chars[8] = (char) (chars[21] ^ 0x33);
        chars[14] = (char) (chars[25] ^ 0x2c);
        chars[35] = (char) (chars[18] ^ 0x7a);
        chars[29] = (char) (chars[18] ^ 0x6b);
        chars[23] = (char) (chars[8] ^ 0x23);
        chars[38] = (char) (chars[25] ^ 0x11);
        chars[19] = (char) (chars[18] ^ 0x6f);
        chars[6] = (char) (chars[38] ^ 0x2a);
        chars[3] = (char) (chars[14] ^ 1);
        chars[22] = (char) (chars[7] ^ 0x6b);
        chars[11] = (char) (chars[8] ^ 0x1d);
        chars[28] = (char) (chars[38] ^ 0);
        chars[5] = (char) (chars[19] ^ 0x28);
        chars[2] = (char) (chars[14] ^ 0x17);
        chars[13] = (char) (chars[38] ^ 0x3d);
        chars[33] = (char) (chars[6] ^ 0x27);
        chars[30] = (char) (chars[33] ^ 0x1c);
        chars[10] = (char) (chars[25] ^ 0x2d);
        chars[26] = (char) (chars[7] ^ 0x68);
        chars[34] = (char) (chars[13] ^ 0x32);
        chars[9] = (char) (chars[3] ^ 0x17);
        chars[0] = (char) (chars[9] ^ 4);
        chars[16] = (char) (chars[25] ^ 0x30);
        chars[17] = (char) (chars[3] ^ 0x1c);
        chars[24] = (char) (chars[21] ^ 0x10);
        chars[32] = (char) (chars[28] ^ 1);
        chars[20] = (char) (chars[9] ^ 0x26);
        chars[31] = (char) (chars[37] ^ 3);
        chars[27] = (char) (chars[21] ^ 0xa);
        chars[36] = (char) (chars[30] ^ 0x16);
        chars[15] = (char) (chars[33] ^ 0x2a);
        chars[1] = (char) (chars[16] ^ 1);
        return chars;
    }

    /**
     * Builds the intent action for the directions URI in openNavigation the same way.
     */
    private char[] routeActionChars(int seed) {
        char[] chars = new char[26];
        chars[15] = (char) (0xffff9908 ^ seed);
        chars[16] = (char) (chars[15] ^ 2);
        chars[17] = (char) (chars[15] ^ 0x15);
        chars[3] = (char) (chars[17] ^ 6);
        chars[0] = (char) (chars[15] ^ 0);
        chars[13] = (char) (chars[16] ^ 0x17);
        chars[12] = (char) (chars[17] ^ 0x1a);
        chars[22] = (char) (chars[16] ^ 0x35);
        chars[8] = (char) (chars[17] ^ 0x1d);
        chars[6] = (char) (chars[16] ^ 7);
        chars[4] = (char) (chars[16] ^ 0xc);
        chars[25] = (char) (chars[16] ^ 0x34);
        chars[24] = (char) (chars[0] ^ 0x24);
        chars[23] = (char) (chars[24] ^ 0xc);
        chars[9] = (char) (chars[16] ^ 0xd);
        chars[20] = (char) (chars[9] ^ 0);
        chars[7] = (char) (chars[20] ^ 0x40);
        chars[11] = (char) (chars[25] ^ 0x32);
        chars[21] = (char) (chars[3] ^ 0x5c);
        chars[5] = (char) (chars[11] ^ 0xc);
        chars[1] = (char) (chars[21] ^ 0x40);
        chars[18] = (char) (chars[7] ^ 0x47);
        chars[10] = (char) (chars[17] ^ 0);
        chars[14] = (char) (chars[23] ^ 0x67);
        chars[2] = (char) (chars[22] ^ 0x32);
        chars[19] = (char) (chars[23] ^ 0x26);
        return chars;
    }
}
