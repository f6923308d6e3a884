/*
 * Shows a list of branches as markers on a Google MapView, fills a detail panel for the selected
 * one, draws a route line fetched over HTTP, and starts an external activity for navigation.
 * onCreateView uses the permission state and the fragment arguments to either call loadMapData at
 * once or go through initFromArguments and the PermissionHelper. loadMapData filters the branches
 * and starts BranchLoadTask, whose onPostExecute sorts, filters, adds markers and moves the
 * camera. The GoogleMap arrives asynchronously through setupMap and configureMap, which install
 * the marker, info window and location listeners. The map and the load task are static, so every
 * instance shares them and the onDestroy of any instance clears both.
 */
package com.brilalix.com.fragment.branch;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import com.brilalix.com.R;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.util.PermissionHelper;
import com.brilalix.com.widget.BranchServcieInfoLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import android.support.v4.app.FragmentManager;
import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.support.v4.app.ActivityCompat;
import com.brilalix.com.data.FeatureData;
import com.brilalix.com.fragment.queuing.BookingBranchFragment;
import com.brilalix.com.fragment.queuing.tablet.OnlineQueuingFragment;
import com.brilalix.com.util.MenuNavigator;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import java.util.LinkedList;
import android.content.Intent;
import android.net.Uri;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.Map;
import com.brilalix.com.util.LocationUtils;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import com.brilalix.com.util.Logger;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import org.json.JSONObject;
import com.brilalix.com.data.MenuData;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Holds the map, the detail panel and two AsyncTasks. The view fields are bound in
 * onActivityCreated, so clearBranchInfo, showBranch and the button listeners need that call to
 * have run first.
 */
public class BranchMapInfoFragment extends Fragment {

    /**
     * Callback set through setListener. configureMap calls it with the whole branches list after
     * each marker tap, not only after a load.
     */
    public interface BranchListener {
        /**
         * Receives the full list, including the selection flags that the marker tap has just
         * updated.
         */
        void onBranchesLoaded(List<BranchData> branches);
	}

    protected static final String logTag = "BranchMapInfoFragment";
    /**
     * Fallback camera target for when no device location is known. configureMap starts here at
     * zoom 12, and moveCameraToLocation, startDirections, openDirections and BranchLoadTask all
     * fall back to it.
     */
    protected static final LatLng defaultLocation = new LatLng(22.35411834716797D, 114.17076110839844D);
    /**
     * Static, so all instances share it. setupMap compares it with ownMap to tell whether this
     * instance's MapView produced it, and the onDestroy of any instance clears it and sets it to
     * null.
     */
    public static GoogleMap map;
    /**
     * Static handle to the most recent BranchLoadTask. loadMapData and refreshMarkers replace it
     * and onDestroy cancels it. An AsyncTask instance can be executed only once, so a new task
     * object is created for every load.
     */
    public static AsyncTask<Void, Void, List<BranchData>> loadTask;
    /**
     * The GoogleMap last delivered to this instance's MapView. setupMap keeps it so it can skip
     * getMapAsync while the shared map still points at it.
     */
    private GoogleMap ownMap;
    /**
     * Optional list view. loadMapData and BranchLoadTask pass it each new branch list through
     * showResults.
     */
    public BranchListFragment branchListFragment;
    /**
     * Holds the drawn route Polyline, not a Marker. showRoute replaces it and a marker tap removes
     * it. openDirections uses its presence to choose between the route URI with an origin and the
     * plain destination URI.
     */
    public Polyline selectedMarker;
    /**
     * Marker icons created in loadMapData after MapsInitializer has run. addBranchMarker uses
     * atmMarker when isAtmBranch is true and firstOverlay for every other branch.
     */
    BitmapDescriptor firstOverlay;
    BitmapDescriptor atmMarker;
    protected BranchListener listener;
    protected MapView mapView;
    protected View contentView;
    protected View footerView;
    protected TextView nameText;
    protected TextView addressText;
    protected TextView phoneText;
    protected TextView distanceText;
    protected TextView addressText2;
    protected TextView emailText;
    protected TextView faxText;
    protected TextView bookLink;
    protected View contentView2;
    protected ScrollView scrollView;
    protected Handler handler;
    protected BranchServcieInfoLayout serviceInfoLayout;
    /**
     * Current working list. setBranches replaces it, and BranchLoadTask either sorts it in place
     * or reassigns it to a filtered copy. Marker taps flag one entry through setSelected.
     */
    protected List<BranchData> branches;
    /**
     * Branch shown in the detail panel and used as the destination by the directions button. It
     * stays null until a marker tap or BranchLoadTask picks one.
     */
    protected BranchData selectedBranch;
    /**
     * True when the permission checked in onCreateView is granted. It shows or hides distanceText,
     * and while it is false both map buttons open the permission dialog instead of acting.
     */
    protected boolean distanceVisible;
    /**
     * Maps a Marker id to its branch. addBranchMarker fills it and marker taps read it. map.clear
     * removes the markers, but entries here stay until a new marker id overwrites them.
     */
    protected HashMap<String, BranchData> branchMap = new HashMap<>();
    /**
     * When false, BranchLoadTask skips sorting and the first filter pass, and it centers on one
     * selected branch instead of fitting a bounding box.
     */
    protected boolean enabled = true;
    /**
     * When true, BranchLoadTask selects branches.get(selectedIndex) and zooms to it at level 15
     * instead of fitting a bounding box around several markers.
     */
    protected boolean expanded = false;
    /**
     * Branch ids held as strings. showBranch shows the booking link only for ids in this list, and
     * excludeBranch keeps only these ids when BranchLoadTask finds its exclude key.
     */
    protected ArrayList<String> bookmarkedIds = new ArrayList<>();
    /**
     * Controls whether configureMap turns on the my-location layer and whether it shows the two
     * map buttons; when false the buttons are made INVISIBLE.
     */
    public boolean animateCamera = true;
    boolean handled = false;
    /**
     * Index into branches. It is used when expanded is true, and after loading it overrides the
     * selection whenever it is non-zero, so it must stay within the bounds of the list.
     */
    public int selectedIndex = 0;
    /**
     * One-shot flag. The first my-location change seen while it is true triggers refreshMarkers
     * and clears it. BranchLoadTask also clears it when the MenuData id matches.
     */
    protected boolean animateCamera2 = true;
    /**
     * Supplies a full custom info window. Because getInfoWindow returns a view, the Maps API does
     * not ask getInfoContents, which returns null to leave the default contents unused.
     */
    protected GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            // Inflated fresh for each marker with no parent. The map draws it as an image showing
            // the title and snippet that addBranchMarker set from the branch name and address.
            View view = LayoutInflater.from(BranchMapInfoFragment.this.getActivity()).inflate(R.layout.layout_branch_map_info_content, null);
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
     * Stores the caller's own list, not a copy, so later changes to that list change which booking
     * links and which excluded markers appear.
     */
    public void setServiceFilters(ArrayList<String> filters) {
        this.bookmarkedIds = filters;
    }

    /**
     * Inflates the layout and forwards onCreate to the MapView, because MapView needs its host to
     * pass on lifecycle calls. Without the permission, and with arguments whose flag is true or
     * absent, loading goes through initFromArguments. Every other case calls loadMapData directly.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_branch_map_info, container, false);
        this.mapView = (MapView) rootView.findViewById(R.id.map);
        this.mapView.onCreate(savedInstanceState);

        FragmentActivity activity = this.getActivity();
        // The permission name is built by decodeChars, and its granted state becomes
        // distanceVisible.
        char[] nameChars = this.decodeChars(577671844 + 225430132 + 3);
        this.distanceVisible = PermissionHelper.isPermissionGranted(activity, new String(nameChars).intern());
        // Runs before any branch of the checks below, so branchSelection already exists when
        // initFromArguments or the button listeners use it.
        this.initPermissionHelper();

        if (!this.distanceVisible) {
            if (this.getArguments() != null) {
                Bundle arguments = this.getArguments();
                // Builds the argument key at runtime
                char[] keyChars = new char[27];
                keyChars[25] = (char) (0xfffffad2 ^ 0xfffffabd);
                keyChars[3] = (char) (keyChars[25] ^ 0xb);
                keyChars[6] = (char) (keyChars[3] ^ 5);
                keyChars[9] = (char) (keyChars[25] ^ 0x23);
                keyChars[13] = (char) (keyChars[3] ^ 0x10);
                keyChars[19] = (char) (keyChars[13] ^ 6);
                keyChars[4] = (char) (keyChars[9] ^ 0xb);
                keyChars[17] = (char) (keyChars[19] ^ 0x22);
                keyChars[18] = (char) (keyChars[13] ^ 0x11);
                keyChars[10] = (char) (keyChars[25] ^ 0);
                keyChars[0] = (char) (keyChars[25] ^ 1);
                keyChars[14] = (char) (keyChars[4] ^ 0x2e);
                keyChars[16] = (char) (keyChars[4] ^ 0x29);
                keyChars[8] = (char) (keyChars[6] ^ 0x15);
                keyChars[7] = (char) (keyChars[0] ^ 0);
                keyChars[5] = (char) (keyChars[8] ^ 6);
                keyChars[20] = (char) (keyChars[16] ^ 3);
                keyChars[11] = (char) (keyChars[8] ^ 0x17);
                keyChars[2] = (char) (keyChars[13] ^ 0x11);
                keyChars[23] = (char) (keyChars[4] ^ 0x34);
                keyChars[21] = (char) (keyChars[20] ^ 4);
                keyChars[15] = (char) (keyChars[19] ^ 0x1d);
                keyChars[1] = (char) (keyChars[23] ^ 0x16);
                keyChars[12] = (char) (keyChars[5] ^ 0x13);
                keyChars[24] = (char) (keyChars[23] ^ 0x1a);
                keyChars[26] = (char) (keyChars[12] ^ 0xf);
                keyChars[22] = (char) (keyChars[25] ^ 0x1c);
                // getBoolean defaults to true, so a bundle without this key also takes the
                // initFromArguments path and returns before loadMapData runs here.
                if (arguments.getBoolean(new String(keyChars).intern(), true)) {
                    this.initFromArguments();
                    return rootView;
                }
            }
            // Reached when there are no arguments or when the flag is explicitly false.
            this.loadMapData();
        } else {
            this.loadMapData();
        }

        return rootView;
    }

    /**
     * Permission helper shared by onCreateView, initFromArguments and both map buttons.
     * initPermissionHelper creates it.
     */
    protected PermissionHelper branchSelection;

    /**
     * Rebuilds the icons, clears the map, picks one feature filter from the argument keys, stores
     * the result through setBranches and starts a fresh BranchLoadTask. The filters iterate the
     * current branches field, so a list must already be set whenever a filter key is present.
     */
    protected void loadMapData() {
        // Keep this call ahead of the BitmapDescriptorFactory.fromResource calls below.
        MapsInitializer.initialize(getActivity().getApplicationContext());

        char[] charArray = new char[13];
        charArray[8] = (char) (0x65d2 ^ 0x65b0);
        charArray[3] = (char) (charArray[8] ^ 0x3d);
        charArray[12] = (char) (charArray[3] ^ 0);
        charArray[9] = (char) (charArray[12] ^ 0x3e);
        charArray[4] = (char) (charArray[8] ^ 0x12);
        charArray[5] = (char) (charArray[12] ^ 0x36);
        charArray[2] = (char) (charArray[9] ^ 0x11);
        charArray[10] = (char) (charArray[3] ^ 0x31);
        charArray[1] = (char) (charArray[4] ^ 0x11);
        charArray[11] = (char) (charArray[5] ^ 2);
        charArray[6] = (char) (charArray[2] ^ 0x1e);
        charArray[7] = (char) (charArray[9] ^ 0x3e);
        charArray[0] = (char) (charArray[1] ^ 0xc);
        // The resource name is the built prefix followed by AppConfig.bankId, looked up through
        // Utils.getResourceId. Each bankId value therefore needs its own drawable under that
        // combined name.
        firstOverlay = BitmapDescriptorFactory.fromResource(Utils.getResourceId(new String(charArray).intern()+AppConfig.bankId));
        atmMarker = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_atm);

        // Removes old markers and any route polyline before new ones are added. This is skipped
        // while the map has not arrived yet.
        if (map != null) {
            map.clear();
        }

        // Created before the filters run but executed only at the end, after setBranches.
        // doInBackground therefore reads the filtered list.
        loadTask = new BranchLoadTask();

        List<BranchData> list = null;
        // One flag per argument key. Only the first true flag, in the order queueing, enquiry,
        // atm, picks the filter.
        boolean queueing = false, enquiry = false, atm = false;

        // The fragment arguments decide which filter is applied to the branch list
        if (getArguments() != null) {
            Bundle args = getArguments();
            char[] charArray1 = new char[35];
            charArray1[3] = (char) (0xffffaae8 ^ 0xffffaa8f);
            charArray1[8] = (char) (charArray1[3] ^ 0x38);
            charArray1[17] = (char) (charArray1[3] ^ 6);
            charArray1[28] = (char) (charArray1[3] ^ 9);
            charArray1[2] = (char) (charArray1[17] ^ 0);
            charArray1[29] = (char) (charArray1[2] ^ 4);
            charArray1[20] = (char) (charArray1[3] ^ 0x14);
            charArray1[11] = (char) (charArray1[8] ^ 0x32);
            charArray1[10] = (char) (charArray1[29] ^ 0xa);
            charArray1[12] = (char) (charArray1[29] ^ 8);
            charArray1[16] = (char) (charArray1[3] ^ 0xe);
            charArray1[33] = (char) (charArray1[12] ^ 0x1f);
            charArray1[7] = (char) (charArray1[33] ^ 6);
            charArray1[23] = (char) (charArray1[12] ^ 0x1b);
            charArray1[15] = (char) (charArray1[3] ^ 4);
            charArray1[34] = (char) (charArray1[2] ^ 0xa);
            charArray1[6] = (char) (charArray1[7] ^ 0x1a);
            charArray1[14] = (char) (charArray1[11] ^ 0x1f);
            charArray1[22] = (char) (charArray1[23] ^ 4);
            charArray1[19] = (char) (charArray1[34] ^ 0x34);
            charArray1[25] = (char) (charArray1[3] ^ 4);
            charArray1[26] = (char) (charArray1[25] ^ 6);
            charArray1[9] = (char) (charArray1[10] ^ 0xc);
            charArray1[27] = (char) (charArray1[2] ^ 0x3e);
            charArray1[32] = (char) (charArray1[15] ^ 0xc);
            charArray1[30] = (char) (charArray1[9] ^ 0x17);
            charArray1[21] = (char) (charArray1[9] ^ 6);
            charArray1[13] = (char) (charArray1[19] ^ 0x3a);
            charArray1[0] = (char) (charArray1[27] ^ 0x39);
            charArray1[1] = (char) (charArray1[22] ^ 0);
            charArray1[4] = (char) (charArray1[22] ^ 0x1f);
            charArray1[24] = (char) (charArray1[0] ^ 0xf);
            charArray1[5] = (char) (charArray1[23] ^ 0x13);
            charArray1[18] = (char) (charArray1[24] ^ 5);
            charArray1[31] = (char) (charArray1[8] ^ 0x28);
            // containsKey ignores the stored value, so the mere presence of the key turns on the
            // queueing filter.
            queueing = args.containsKey(new String(charArray1).intern()) ? true: false;
        }
        // Built even when there are no arguments. The null check on getArguments sits on the same
        // line that uses the key.
        char[] charArray1 = new char[29];
        charArray1[14] = (char) (0xffffae13 ^ 0xffffae76);
        charArray1[19] = (char) (charArray1[14] ^ 0);
        charArray1[18] = (char) (charArray1[14] ^ 6);
        charArray1[4] = (char) (charArray1[19] ^ 8);
        charArray1[23] = (char) (charArray1[4] ^ 8);
        charArray1[6] = (char) (charArray1[4] ^ 3);
        charArray1[5] = (char) (charArray1[4] ^ 8);
        charArray1[10] = (char) (charArray1[19] ^ 8);
        charArray1[26] = (char) (charArray1[18] ^ 0xc);
        charArray1[13] = (char) (charArray1[23] ^ 0x16);
        charArray1[24] = (char) (charArray1[13] ^ 7);
        charArray1[1] = (char) (charArray1[10] ^ 0x1f);
        charArray1[27] = (char) (charArray1[1] ^ 0);
        charArray1[7] = (char) (charArray1[1] ^ 6);
        charArray1[12] = (char) (charArray1[4] ^ 0x32);
        charArray1[22] = (char) (charArray1[13] ^ 0x1d);
        charArray1[15] = (char) (charArray1[5] ^ 0x17);
        charArray1[2] = (char) (charArray1[14] ^ 4);
        charArray1[3] = (char) (charArray1[2] ^ 6);
        charArray1[20] = (char) (charArray1[7] ^ 7);
        charArray1[9] = (char) (charArray1[20] ^ 1);
        charArray1[8] = (char) (charArray1[3] ^ 0x38);
        charArray1[16] = (char) (charArray1[9] ^ 4);
        charArray1[25] = (char) (charArray1[8] ^ 0x28);
        charArray1[17] = (char) (charArray1[13] ^ 0x1a);
        charArray1[28] = (char) (charArray1[12] ^ 0x34);
        charArray1[11] = (char) (charArray1[1] ^ 0x10);
        charArray1[21] = (char) (charArray1[3] ^ 0x38);
        charArray1[0] = (char) (charArray1[24] ^ 0x12);
        enquiry = getArguments() != null && getArguments().containsKey(new String(charArray1).intern()) ? true: false;

        charArray1 = new char[23];
        charArray1[13] = (char) (0x716d ^ 0x7119);
        charArray1[14] = (char) (charArray1[13] ^ 0x2b);
        charArray1[1] = (char) (charArray1[13] ^ 0x11);
        charArray1[6] = (char) (charArray1[13] ^ 0x2b);
        charArray1[12] = (char) (charArray1[13] ^ 1);
        charArray1[10] = (char) (charArray1[1] ^ 0xd);
        charArray1[2] = (char) (charArray1[1] ^ 4);
        charArray1[9] = (char) (charArray1[14] ^ 0x2b);
        charArray1[16] = (char) (charArray1[14] ^ 0x2b);
        charArray1[20] = (char) (charArray1[9] ^ 0x1a);
        charArray1[0] = (char) (charArray1[20] ^ 0);
        charArray1[3] = (char) (charArray1[0] ^ 0x1c);
        charArray1[17] = (char) (charArray1[0] ^ 3);
        charArray1[21] = (char) (charArray1[16] ^ 0x18);
        charArray1[11] = (char) (charArray1[3] ^ 0x1d);
        charArray1[4] = (char) (charArray1[14] ^ 0x3d);
        charArray1[19] = (char) (charArray1[20] ^ 1);
        charArray1[22] = (char) (charArray1[19] ^ 0x16);
        charArray1[7] = (char) (charArray1[13] ^ 3);
        charArray1[8] = (char) (charArray1[13] ^ 0x1d);
        charArray1[15] = (char) (charArray1[11] ^ 0xe);
        charArray1[18] = (char) (charArray1[14] ^ 0);
        charArray1[5] = (char) (charArray1[0] ^ 0x17);
        atm = getArguments() != null && getArguments().containsKey(new String(charArray1).intern())? true: false;
        // Example: arguments holding both the enquiry key and the atm key give filterFeatureTwo
        // only, because enquiry is tested first.
        if (queueing)
            list = filterExcludingFeatureOne(branches);
        else if (enquiry)
            list = filterFeatureTwo(branches);
        else if (atm)
            list = filterFeatureNineTenTwelve(branches);
        // When no key is present, list is still null, so the unfiltered branches are used as they
        // are.
        if (list == null) {
            list = branches;
        }
        // Sets enabled and expanded to true for the coming load. BranchLoadTask then selects
        // branches.get(selectedIndex) rather than fitting bounds.
        setBranches(list, true, true);
        if (branchListFragment != null) {
            branchListFragment.showResults(list, true);
        }
        // Runs the load. onPostExecute needs the map to place markers; without the map it only
        // updates the selection and the panel.
        loadTask.execute();
    }

    /**
     * Binds the panel views first, which clearBranchInfo, showBranch and the listeners all depend
     * on. It then applies the tablet visibility rules, wires the two buttons, requests the map and
     * asks for a marker refresh.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        scrollView = (ScrollView)getView().findViewById(R.id.scrollView);
        contentView = getView().findViewById(R.id.map_nav_btn);
        nameText = (TextView) getView().findViewById(R.id.tv_map_data);
        addressText = (TextView) getView().findViewById(R.id.tv_map_terms);
        footerView = getView().findViewById(R.id.map_current_location_btn);

        contentView2 = getView().findViewById(R.id.branch_info_layout);
        phoneText = (TextView) getView().findViewById(R.id.branch_name);
        distanceText = (TextView) getView().findViewById(R.id.branch_distance);
        addressText2 = (TextView) getView().findViewById(R.id.branch_address);
        emailText = (TextView) getView().findViewById(R.id.branch_phone);
        faxText = (TextView) getView().findViewById(R.id.branch_fax);
        bookLink = (TextView) getView().findViewById(R.id.queuing_btn);
        serviceInfoLayout = (BranchServcieInfoLayout) getView().findViewById(R.id.branch_service_layout);

        // Handler on the main thread. scrollInfoToTop also uses it and does nothing until this
        // line has run.
        handler = new Handler();
        // Resets the panel scroll to the top 2000 ms after this call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        },2000);

        // On tablets the panel rows and both map buttons are hidden, but the map and its listeners
        // are still set up below.
        if (Utils.isTabletDevice(getActivity())) {
            contentView.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            contentView2.setVisibility(View.GONE);
            phoneText.setVisibility(View.GONE);
            addressText2.setVisibility(View.GONE);
            emailText.setVisibility(View.GONE);
            faxText.setVisibility(View.GONE);
            serviceInfoLayout.setVisibility(View.GONE);
        }

        // Distance is shown only when distanceVisible is true, and showBranch applies the same
        // rule again for each branch.
        distanceText.setVisibility(distanceVisible ? View.VISIBLE: View.GONE);

        // Fills the panel with placeholders until BranchLoadTask or a marker tap supplies a
        // branch.
        clearBranchInfo();
        Utils.isTabletDevice(getActivity());

        // Directions button. It logs the click and, when the permission is missing, asks for it.
        // With no network it stops with an alert; otherwise it runs startDirections for
        // selectedBranch.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                char[] charArray1 = new char[7];
                charArray1[1] = (char) (0xffffb3a1 ^ 0xffffb3cd);
                charArray1[5] = (char) (charArray1[1] ^ 9);
                charArray1[3] = (char) (charArray1[5] ^ 6);
                charArray1[0] = (char) (charArray1[1] ^ 0x2f);
                charArray1[6] = (char) (charArray1[0] ^ 0x27);
                charArray1[4] = (char) (charArray1[0] ^ 0x28);
                charArray1[2] = (char) (charArray1[4] ^ 2);
                char[] charArray2 = new char[10];
                charArray2[7] = (char) (0x539b ^ 0x53d9);
                charArray2[8] = (char) (charArray2[7] ^ 0x36);
                charArray2[0] = (char) (charArray2[8] ^ 0x19);
                charArray2[1] = (char) (charArray2[0] ^ 0x20);
                charArray2[9] = (char) (charArray2[0] ^ 3);
                charArray2[6] = (char) (charArray2[8] ^ 2);
                charArray2[2] = (char) (charArray2[1] ^ 0x2c);
                charArray2[5] = (char) (charArray2[8] ^ 0x15);
                charArray2[3] = (char) (charArray2[6] ^ 6);
                charArray2[4] = (char) (charArray2[5] ^ 0x2f);
                Logger2.log(new String(charArray1).intern(), new String(charArray2).intern());
                handled = true;
                // The permission dialog replaces the action only when the permission is missing, a
                // helper exists and the host is a HomeActivity. The helper is registered with the
                // activity before the dialog opens; in any other case the click carries on to the
                // network check.
                if (!distanceVisible && branchSelection != null && getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).setPermissionHelper(branchSelection);
                    branchSelection.showPermissionDialog();
                    return;
                }
                // With no network, an OK-only alert is shown under a built tag and no directions
                // request is made.
                if (!Utils.isNetworkConnected(getActivity())) {
                    AlertOkFragment fragment = AlertOkFragment.newInstance(getActivity().getString(R.string.app_no_network_available));
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    char[] charArray3 = new char[6];
                    charArray3[0] = (char) (0xffffbcf3 ^ 0xffffbc97);
                    charArray3[4] = (char) (charArray3[0] ^ 0xb);
                    charArray3[5] = (char) (charArray3[0] ^ 3);
                    charArray3[3] = (char) (charArray3[0] ^ 8);
                    charArray3[1] = (char) (charArray3[5] ^ 0xe);
                    charArray3[2] = (char) (charArray3[1] ^ 8);
                    fragment.show(fragmentManager, new String(charArray3).intern());
                    return;
                }
                // A missing selection is only logged. There is no early return, so the call below
                // still happens.
                if (selectedBranch == null) {
                    char[] charArray4 = new char[43];
                    charArray4[20] = (char) (0xffffffaf ^ 0xffffffdc);
                    charArray4[39] = (char) (charArray4[20] ^ 0);
                    charArray4[13] = (char) (charArray4[20] ^ 0x10);
                    charArray4[17] = (char) (charArray4[20] ^ 0x53);
                    charArray4[26] = (char) (charArray4[39] ^ 0x16);
                    charArray4[41] = (char) (charArray4[13] ^ 0x43);
                    charArray4[25] = (char) (charArray4[17] ^ 0x54);
                    charArray4[28] = (char) (charArray4[20] ^ 0x53);
                    charArray4[35] = (char) (charArray4[28] ^ 0);
                    charArray4[1] = (char) (charArray4[17] ^ 0);
                    charArray4[21] = (char) (charArray4[13] ^ 0x17);
                    charArray4[19] = (char) (charArray4[17] ^ 0x45);
                    charArray4[37] = (char) (charArray4[13] ^ 0xa);
                    charArray4[7] = (char) (charArray4[39] ^ 0x16);
                    charArray4[5] = (char) (charArray4[25] ^ 0x15);
                    charArray4[33] = (char) (charArray4[5] ^ 2);
                    charArray4[22] = (char) (charArray4[17] ^ 0x49);
                    charArray4[34] = (char) (charArray4[19] ^ 0xd);
                    charArray4[29] = (char) (charArray4[37] ^ 0xb);
                    charArray4[42] = (char) (charArray4[5] ^ 0x42);
                    charArray4[4] = (char) (charArray4[29] ^ 7);
                    charArray4[11] = (char) (charArray4[4] ^ 9);
                    charArray4[32] = (char) (charArray4[20] ^ 0x1d);
                    charArray4[23] = (char) (charArray4[39] ^ 0x1d);
                    charArray4[6] = (char) (charArray4[32] ^ 0x1d);
                    charArray4[12] = (char) (charArray4[39] ^ 0x16);
                    charArray4[9] = (char) (charArray4[37] ^ 0x1a);
                    charArray4[31] = (char) (charArray4[37] ^ 8);
                    charArray4[40] = (char) (charArray4[5] ^ 0x15);
                    charArray4[18] = (char) (charArray4[32] ^ 0xa);
                    charArray4[38] = (char) (charArray4[33] ^ 0x11);
                    charArray4[36] = (char) (charArray4[31] ^ 7);
                    charArray4[14] = (char) (charArray4[5] ^ 0x15);
                    charArray4[15] = (char) (charArray4[9] ^ 0x53);
                    charArray4[27] = (char) (charArray4[14] ^ 0x10);
                    charArray4[30] = (char) (charArray4[41] ^ 0x52);
                    charArray4[2] = (char) (charArray4[42] ^ 0x73);
                    charArray4[10] = (char) (charArray4[12] ^ 0);
                    charArray4[0] = (char) (charArray4[19] ^ 0x46);
                    charArray4[3] = (char) (charArray4[15] ^ 0x4c);
                    charArray4[16] = (char) (charArray4[40] ^ 0x15);
                    charArray4[8] = (char) (charArray4[41] ^ 0);
                    charArray4[24] = (char) (charArray4[41] ^ 0x41);
                    Logger2.log(logTag, new String(charArray4).intern());
                }
                // This is reached with a null branch, so startDirections must accept null.
                startDirections(selectedBranch);
            }
        });

        // Current-location button. It uses the same permission gate as the directions button, then
        // calls moveCameraToLocation.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                char[] charArray1 = new char[7];
                charArray1[4] = (char) (0x4289 ^ 0x42e2);
                charArray1[0] = (char) (charArray1[4] ^ 0x28);
                charArray1[1] = (char) (charArray1[4] ^ 7);
                charArray1[2] = (char) (charArray1[0] ^ 0x2a);
                charArray1[6] = (char) (charArray1[4] ^ 0xf);
                charArray1[5] = (char) (charArray1[1] ^ 9);
                charArray1[3] = (char) (charArray1[0] ^ 0x20);
                char[] charArray2 = new char[22];
                charArray2[18] = (char) (0x55da ^ 0x55b4);
                charArray2[2] = (char) (charArray2[18] ^ 0xf);
                charArray2[20] = (char) (charArray2[18] ^ 0x1a);
                charArray2[13] = (char) (charArray2[20] ^ 0x17);
                charArray2[0] = (char) (charArray2[20] ^ 0x19);
                charArray2[14] = (char) (charArray2[20] ^ 0x15);
                charArray2[1] = (char) (charArray2[0] ^ 0x20);
                charArray2[9] = (char) (charArray2[2] ^ 0xf);
                charArray2[21] = (char) (charArray2[13] ^ 0xd);
                charArray2[10] = (char) (charArray2[13] ^ 0x17);
                charArray2[17] = (char) (charArray2[9] ^ 1);
                charArray2[5] = (char) (charArray2[9] ^ 0x1b);
                charArray2[11] = (char) (charArray2[10] ^ 0x38);
                charArray2[6] = (char) (charArray2[17] ^ 0x1d);
                charArray2[7] = (char) (charArray2[21] ^ 0x1c);
                charArray2[4] = (char) (charArray2[9] ^ 0x2d);
                charArray2[19] = (char) (charArray2[21] ^ 0x2c);
                charArray2[16] = (char) (charArray2[1] ^ 0x24);
                charArray2[3] = (char) (charArray2[4] ^ 0x33);
                charArray2[8] = (char) (charArray2[5] ^ 0x10);
                charArray2[12] = (char) (charArray2[7] ^ 0x1d);
                charArray2[15] = (char) (charArray2[17] ^ 0x1b);
                Logger2.log(new String(charArray1).intern(), new String(charArray2).intern());
                handled = true;
                if (!distanceVisible && branchSelection != null && getActivity() instanceof HomeActivity) {
                    ((HomeActivity)getActivity()).setPermissionHelper(branchSelection);
                    branchSelection.showPermissionDialog();
                    return;
                }
                // moveCameraToLocation dereferences map, so this relies on configureMap having
                // already received the map.
                moveCameraToLocation();
            }
        });

        // Passes true here, whereas refreshMarkers passes false for the same labels.
        BranchMapFragment.bindLabels(getActivity(), nameText, addressText, true);
        // setupMap may deliver the map later. refreshMarkers then leaves the markers alone until
        // both the map and a non-empty branch list exist, but it still rebinds the labels.
        setupMap();
        refreshMarkers();
    }

    /**
     * Resets the panel to short built placeholders: a distance placeholder followed by the km
     * string, and an empty service list. On phones it shows the phone and fax rows and hides the
     * booking link. On tablets visibility is left as it is.
     */
    protected void clearBranchInfo() {
        char[] cs = new char[2];
        cs[0] = (char) (0xffffdfde ^ 0xffffdff3);
        cs[1] = (char) (cs[0] ^ 0);
        phoneText.setText(new String(cs).intern());
        char[] cs1 = new char[3];
        cs1[1] = (char) (0x5581 ^ 0x55ac);
        cs1[2] = (char) (cs1[1] ^ 0xd);
        cs1[0] = (char) (cs1[1] ^ 0);
        // The distance placeholder is joined with the R.string.km resource text, just as a real
        // distance would carry its unit.
        distanceText.setText(new String(cs1).intern() + getString(R.string.km));
        char[] cs2 = new char[2];
        cs2[0] = (char) (0x6cc4 ^ 0x6ce9);
        cs2[1] = (char) (cs2[0] ^ 0);
        addressText2.setText(new String(cs2).intern());
        char[] cs3 = new char[2];
        cs3[0] = (char) (0x2514 ^ 0x2539);
        cs3[1] = (char) (cs3[0] ^ 0);
        emailText.setText(new String(cs3).intern());
        char[] cs4 = new char[2];
        cs4[1] = (char) (0x693a ^ 0x6917);
        cs4[0] = (char) (cs4[1] ^ 0);
        faxText.setText(new String(cs4).intern());
        if (!Utils.isTabletDevice(getActivity().getApplicationContext())) {
            emailText.setVisibility(View.VISIBLE);
            faxText.setVisibility(View.VISIBLE);
            bookLink.setVisibility(View.GONE);
        }
        // An empty list clears whatever services the previous branch showed.
        LinkedList<FeatureData> f = new LinkedList<>();
        serviceInfoLayout.setData(f);
        // postInvalidate queues a redraw of the panel through the view's message queue.
        contentView2.postInvalidate();
    }

    /**
     * Phones only. It replaces content_frame with a BookingBranchFragment whose arguments carry
     * one built string pair and the branch as a Serializable, then moves the HomeActivity menu to
     * a built menu id. On tablets the method does nothing.
     */
    protected void openBooking(BranchData b) {
        if (!Utils.isTabletDevice(getContext())) {
            List<BranchData> branchDatas = new ArrayList<>();
            branchDatas.add(b);
            BookingBranchFragment bookingBranchFragment = new BookingBranchFragment();
            Bundle b2 = new Bundle();
            char[] cs = new char[27];
            cs[4] = (char) (0xffffc0f9 ^ 0xffffc09f);
            cs[21] = (char) (cs[4] ^ 4);
            cs[2] = (char) (cs[4] ^ 1);
            cs[8] = (char) (cs[21] ^ 0xf);
            cs[5] = (char) (cs[2] ^ 0x15);
            cs[7] = (char) (cs[8] ^ 0xa);
            cs[1] = (char) (cs[5] ^ 0);
            cs[9] = (char) (cs[4] ^ 3);
            cs[12] = (char) (cs[9] ^ 0x3a);
            cs[14] = (char) (cs[9] ^ 0xa);
            cs[26] = (char) (cs[12] ^ 0x37);
            cs[11] = (char) (cs[14] ^ 0x1b);
            cs[22] = (char) (cs[5] ^ 0);
            cs[15] = (char) (cs[11] ^ 0x1b);
            cs[18] = (char) (cs[21] ^ 0xc);
            cs[17] = (char) (cs[18] ^ 7);
            cs[0] = (char) (cs[18] ^ 0xf);
            cs[6] = (char) (cs[12] ^ 0x3e);
            cs[23] = (char) (cs[17] ^ 8);
            cs[16] = (char) (cs[2] ^ 0xc);
            cs[13] = (char) (cs[12] ^ 0x3d);
            cs[24] = (char) (cs[1] ^ 0x1c);
            cs[19] = (char) (cs[26] ^ 0xf);
            cs[3] = (char) (cs[9] ^ 0x3a);
            cs[10] = (char) (cs[7] ^ 9);
            cs[20] = (char) (cs[17] ^ 0x36);
            cs[25] = (char) (cs[14] ^ 0xc);
            char[] cs1 = new char[27];
            cs1[24] = (char) (0x3656 ^ 0x3638);
            cs1[16] = (char) (cs1[24] ^ 5);
            cs1[21] = (char) (cs1[24] ^ 0xc);
            cs1[14] = (char) (cs1[21] ^ 0xd);
            cs1[13] = (char) (cs1[21] ^ 0);
            cs1[22] = (char) (cs1[21] ^ 0x10);
            cs1[4] = (char) (cs1[13] ^ 4);
            cs1[17] = (char) (cs1[14] ^ 6);
            cs1[15] = (char) (cs1[24] ^ 1);
            cs1[20] = (char) (cs1[14] ^ 0x30);
            cs1[25] = (char) (cs1[24] ^ 0xd);
            cs1[11] = (char) (cs1[4] ^ 0x12);
            cs1[6] = (char) (cs1[4] ^ 7);
            cs1[19] = (char) (cs1[17] ^ 0xe);
            cs1[26] = (char) (cs1[6] ^ 9);
            cs1[10] = (char) (cs1[17] ^ 7);
            cs1[1] = (char) (cs1[11] ^ 6);
            cs1[2] = (char) (cs1[1] ^ 0x15);
            cs1[8] = (char) (cs1[2] ^ 0xa);
            cs1[5] = (char) (cs1[14] ^ 0x1d);
            cs1[18] = (char) (cs1[19] ^ 9);
            cs1[9] = (char) (cs1[14] ^ 0xa);
            cs1[12] = (char) (cs1[13] ^ 0x3d);
            cs1[3] = (char) (cs1[5] ^ 0x2d);
            cs1[23] = (char) (cs1[24] ^ 0xf);
            cs1[7] = (char) (cs1[14] ^ 8);
            cs1[0] = (char) (cs1[6] ^ 0);
            // Both the key and the value of this entry are built strings.
            b2.putString(new String(cs).intern(), new String(cs1).intern());
            char[] cs2 = new char[15];
            cs2[13] = (char) (0xffff8ef4 ^ 0xffff8eb7);
            cs2[7] = (char) (cs2[13] ^ 7);
            cs2[1] = (char) (cs2[7] ^ 1);
            cs2[2] = (char) (cs2[7] ^ 8);
            cs2[5] = (char) (cs2[2] ^ 0x18);
            cs2[8] = (char) (cs2[7] ^ 0x1b);
            cs2[0] = (char) (cs2[13] ^ 0x10);
            cs2[4] = (char) (cs2[1] ^ 6);
            cs2[3] = (char) (cs2[0] ^ 0x16);
            cs2[11] = (char) (cs2[4] ^ 2);
            cs2[9] = (char) (cs2[0] ^ 0x11);
            cs2[10] = (char) (cs2[7] ^ 0x16);
            cs2[6] = (char) (cs2[10] ^ 0x17);
            cs2[14] = (char) (cs2[4] ^ 0xb);
            cs2[12] = (char) (cs2[2] ^ 2);
            // The branch goes in as a Serializable under another built key, which putSerializable
            // requires BranchData to be.
            b2.putSerializable(new String(cs2).intern(), b);
            bookingBranchFragment.setArguments(b2);
            // There is no addToBackStack call, so this replace is not recorded on the fragment
            // back stack. commit schedules the change rather than applying it at once.
            getFragmentManager().beginTransaction().replace(R.id.content_frame, bookingBranchFragment).commit();
            if (getActivity() instanceof HomeActivity) {
                HomeActivity activity = ((HomeActivity) getActivity());
                char[] cs3 = new char[13];
                cs3[10] = (char) (0x6556 ^ 0x651f);
                cs3[3] = (char) (cs3[10] ^ 0);
                cs3[12] = (char) (cs3[10] ^ 0xe);
                cs3[9] = (char) (cs3[3] ^ 0x1c);
                cs3[4] = (char) (cs3[10] ^ 7);
                cs3[5] = (char) (cs3[10] ^ 0xc);
                cs3[11] = (char) (cs3[5] ^ 0xb);
                cs3[1] = (char) (cs3[5] ^ 0xb);
                cs3[2] = (char) (cs3[4] ^ 2);
                cs3[0] = (char) (cs3[1] ^ 1);
                cs3[6] = (char) (cs3[5] ^ 0x14);
                cs3[7] = (char) (cs3[1] ^ 0x1b);
                cs3[8] = (char) (cs3[9] ^ 0x10);
                // Looks up a menu item by a built id, navigates to it, and then refreshes the menu
                // state to match the new screen.
                MenuNavigator.navigateToMenuData(activity, activity.findMenuItem(new String(cs3).intern()));
                activity.updateMenuState();
            }
        }
    }

    /**
     * Copies one branch into the panel and wires its phone and booking clicks. Each call replaces
     * both click listeners, so they always act on the latest branch passed in.
     */
    @SuppressLint("NewApi")
    protected void showBranch(BranchData branch) {
        // Ids are compared as strings: a branch whose bocbranchid is 12 matches the entry "12"
        // given through setServiceFilters.
        boolean isBookmarked = bookmarkedIds.contains("" + branch.getBocbranchid());
        phoneText.setText(branch.getName());
        distanceText.setText(branch.getDistance());
        distanceText.setVisibility(distanceVisible ? View.VISIBLE : View.GONE);
        addressText2.setText(branch.getAddress());
        char[] cs1 = new char[13];
        cs1[9] = (char) (0xa00 ^ 0xa74);
        cs1[5] = (char) (cs1[9] ^ 0x11);
        cs1[12] = (char) (cs1[5] ^ 0x5f);
        cs1[3] = (char) (cs1[12] ^ 0x52);
        cs1[1] = (char) (cs1[9] ^ 0x15);
        cs1[6] = (char) (cs1[3] ^ 0xe);
        cs1[11] = (char) (cs1[9] ^ 0x18);
        cs1[4] = (char) (cs1[9] ^ 6);
        cs1[10] = (char) (cs1[1] ^ 4);
        cs1[2] = (char) (cs1[3] ^ 0x48);
        cs1[7] = (char) (cs1[1] ^ 0x5c);
        cs1[0] = (char) (cs1[1] ^ 0x5d);
        cs1[8] = (char) (cs1[1] ^ 0x46);
        char[] cs2 = new char[2];
        cs2[0] = (char) (0xffffda06 ^ 0xffffda21);
        cs2[1] = (char) (cs2[0] ^ 0x19);
        char[] cs3 = new char[4];
        cs3[0] = (char) (0x3526 ^ 0x351a);
        cs3[2] = (char) (cs3[0] ^ 0x5d);
        cs3[3] = (char) (cs3[2] ^ 0x5f);
        cs3[1] = (char) (cs3[0] ^ 0x13);
        // The phone number is placed twice into an HTML string between built fragments, and
        // Utils.parseHtml turns the result into styled text.
        emailText.setText(Utils.parseHtml(new String(cs1).intern() + branch.getPhone() + new String(cs2).intern() + branch.getPhone() + new String(cs3).intern()));
        // The lambda captures this branch, so a tap dials its number through Utils.callPhone.
        emailText.setOnClickListener(v -> Utils.callPhone(getActivity(), branch.getPhone()));

        faxText.setText(branch.getFax());

        // The link's label is the title of a HomeActivity menu item with a built id. Any other
        // host keeps the text from the layout.
        if (getActivity() instanceof HomeActivity) {
            HomeActivity activity = ((HomeActivity) getActivity());
            char[] cs4 = new char[13];
            cs4[3] = (char) (0x4e9c ^ 0x4ed5);
            cs4[4] = (char) (cs4[3] ^ 7);
            cs4[7] = (char) (cs4[4] ^ 0x1b);
            cs4[9] = (char) (cs4[3] ^ 0x1c);
            cs4[1] = (char) (cs4[9] ^ 0x1b);
            cs4[2] = (char) (cs4[3] ^ 5);
            cs4[6] = (char) (cs4[1] ^ 0x1f);
            cs4[11] = (char) (cs4[1] ^ 0);
            cs4[10] = (char) (cs4[11] ^ 7);
            cs4[8] = (char) (cs4[2] ^ 9);
            cs4[0] = (char) (cs4[1] ^ 1);
            cs4[12] = (char) (cs4[7] ^ 0x12);
            cs4[5] = (char) (cs4[10] ^ 0xc);
            bookLink.setText(activity.findMenuItem(new String(cs4).intern()).getTitle());
        }

        // The booking link appears only for branches listed in bookmarkedIds.
        bookLink.setVisibility(isBookmarked ? View.VISIBLE : View.GONE);

        // A tap opens the booking screen for this branch, which openBooking does only on phones.
        bookLink.setOnClickListener(v -> openBooking(branch));

        // On phones a null or empty phone or fax hides that row. Each call first resets both rows
        // to VISIBLE, so a row hidden for one branch reappears for the next. Tablets keep the
        // visibility that onActivityCreated set.
        if (!Utils.isTabletDevice(getActivity().getApplicationContext())) {
            emailText.setVisibility(View.VISIBLE);
            faxText.setVisibility(View.VISIBLE);
            if (branch.getPhone() != null) {
                if (branch.getPhone().equals("")) {
                    emailText.setVisibility(View.GONE);
                }
            } else {
                emailText.setVisibility(View.GONE);
            }
            if (branch.getFax() != null) {
                if (branch.getFax().equals("")) {
                    faxText.setVisibility(View.GONE);
                }
            } else {
                faxText.setVisibility(View.GONE);
            }
        }

        // A null feature list leaves the previous branch's services in the layout.
        if (branch.getFeatureList() != null) {
            serviceInfoLayout.setData(branch.getFeatureList());
        }
        contentView2.postInvalidate();
    }

    /**
     * Queues the scroll on the main looper. Before onActivityCreated the handler is null and the
     * call does nothing.
     */
    public void scrollInfoToTop() {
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
     * Forwards resume to the MapView. setupMap then asks for the map again if the shared static
     * field no longer points at this instance's map, for example after another instance's
     * onDestroy set it to null.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        setupMap();
    }

    /**
     * map is static, so getMapAsync is skipped only while the shared map is the one this
     * instance's MapView delivered. configureMap then runs only from this callback.
     */
    protected void setupMap() {
        // getMapAsync calls back on the main thread. The callback overwrites the shared map, so
        // whichever instance's callback runs last owns it.
        if (map == null || map != ownMap) {
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    ownMap = googleMap;
                    map = googleMap;
                    configureMap();
                }
            });
        }
    }

    /**
     * Runs from onMapReady. It turns off zoom controls and the compass, installs the custom info
     * window, and starts the camera at defaultLocation at zoom 12. It enables the my-location
     * layer when a permission allows and animateCamera is true, then installs the marker and
     * location listeners.
     */
    protected void configureMap() {
        MapsInitializer.initialize(getActivity());
        if (map != null) {
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setCompassEnabled(false);
        }
        map.setInfoWindowAdapter(infoWindowAdapter);
        // A tap on an info window goes to openDirections with the tapped marker.
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                openDirections(marker);
            }
        });

        if (map != null) {
            try {
                // moveCamera applies immediately, so later animations from BranchLoadTask start
                // from this view. A failure is only logged to AppConfig.logPath.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, 12));
            } catch (Exception e) {
                char[] cs = new char[31];
                cs[14] = (char) (0xffffb246 ^ 0xffffb236);
                cs[30] = (char) (cs[14] ^ 0x50);
                cs[15] = (char) (cs[30] ^ 0);
                cs[4] = (char) (cs[15] ^ 0);
                cs[26] = (char) (cs[15] ^ 0x4c);
                cs[5] = (char) (cs[15] ^ 0x47);
                cs[10] = (char) (cs[5] ^ 2);
                cs[11] = (char) (cs[15] ^ 0);
                cs[29] = (char) (cs[10] ^ 0x4b);
                cs[22] = (char) (cs[5] ^ 0x47);
                cs[17] = (char) (cs[30] ^ 0x41);
                cs[12] = (char) (cs[26] ^ 1);
                cs[23] = (char) (cs[17] ^ 7);
                cs[24] = (char) (cs[29] ^ 0x4f);
                cs[6] = (char) (cs[22] ^ 0x4f);
                cs[16] = (char) (cs[29] ^ 0x4d);
                cs[18] = (char) (cs[29] ^ 0x43);
                cs[25] = (char) (cs[15] ^ 0x49);
                cs[7] = (char) (cs[12] ^ 2);
                cs[21] = (char) (cs[6] ^ 0xe);
                cs[0] = (char) (cs[29] ^ 0x43);
                cs[1] = (char) (cs[22] ^ 0x4f);
                cs[28] = (char) (cs[4] ^ 0x44);
                cs[27] = (char) (cs[26] ^ 9);
                cs[8] = (char) (cs[21] ^ 6);
                cs[19] = (char) (cs[14] ^ 0x15);
                cs[3] = (char) (cs[4] ^ 0x45);
                cs[2] = (char) (cs[8] ^ 0x11);
                cs[13] = (char) (cs[2] ^ 0x17);
                cs[9] = (char) (cs[28] ^ 8);
                cs[20] = (char) (cs[0] ^ 0x1f);
                Logger2.log(AppConfig.logPath, new String(cs).intern() + e);
            }
            // Two built permission names are checked, and either one is enough. The first uses the
            // same xorCharsB seed as initPermissionHelper, so it is the permission that helper
            // requests. Without either, setMyLocationEnabled is not called at all.
            if (ActivityCompat.checkSelfPermission(getContext(), new String(xorCharsB(735836253 - -168018299 - 31)).intern()) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getContext(), new String(buildKeyPartA(601632270 - -811976993 - 88)).intern()) == PackageManager.PERMISSION_GRANTED) {
                if (animateCamera) {
                    map.setMyLocationEnabled(true);
                } else {
                    map.setMyLocationEnabled(false);
                }
            }
            // Read once and captured by the marker listener below.
            boolean tabletDevice = Utils.isTabletDevice(getActivity());
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // A tap removes any drawn route first, so an old route is not left next to a
                    // newly selected branch.
                    if (selectedMarker != null) {
                        selectedMarker.remove();
                        selectedMarker = null;
                    }
                    // The tapped marker's branch, as stored by addBranchMarker.
                    selectedBranch = branchMap.get(marker.getId());
                    // Flags every branch whose id equals the tapped branch's id and clears the
                    // flag on all others.
                    for (BranchData b : branches) {
                        if (b.getId() == selectedBranch.getId()) {
                            b.setSelected(true);
                        } else {
                            b.setSelected(false);
                        }
                    }
                    if (!tabletDevice) {
                        showBranch(selectedBranch);
                    }
                    Projection projection = map.getProjection();
                    Point markerPoint = projection.toScreenLocation(marker.getPosition());
                    if (tabletDevice) {
                        // Projecting to the screen and back returns the marker's own position, so
                        // tablets center on the marker.
                        LatLng newCenter = projection.fromScreenLocation(new Point(markerPoint.x, markerPoint.y));
                        map.animateCamera(CameraUpdateFactory.newLatLng(newCenter), 300, null);
                    } else {
                        // On phones the new center is the point 150 px above the marker on screen,
                        // which leaves the marker 150 px below the center. Example: a marker at
                        // screen y 900 gives a center at y 750. Both branches animate over 300 ms
                        // with no callback.
                        LatLng newCenter = projection.fromScreenLocation(new Point(markerPoint.x, markerPoint.y - 150));
                        map.animateCamera(CameraUpdateFactory.newLatLng(newCenter), 300, null);
                    }

                    marker.showInfoWindow();
                    // The listener receives the full list with the selection flags just updated.
                    if (listener != null) {
                        listener.onBranchesLoaded(branches);
                    }

                    // On tablets, each OnlineQueuingFragment held by the activity's fragment
                    // manager is told the new branch, both directly and through its
                    // onlineQueuingFragment field.
                    if (tabletDevice) {
                        if (getActivity() instanceof HomeActivity) {
                            List<Fragment> currentFragments = ((HomeActivity) getActivity()).getSupportFragmentManager().getFragments();
                            for (Fragment f : currentFragments) {
                                if (f instanceof OnlineQueuingFragment) {
                                    ((OnlineQueuingFragment) f).setSelectedBranch(selectedBranch);
                                    ((OnlineQueuingFragment) f).onlineQueuingFragment.onBranchSelected(selectedBranch);
                                }
                            }
                        }
                    }
                    // Returning true consumes the tap, so the Maps API does not add its own
                    // centering and info window handling on top of the work above.
                    return true;
                }
            });
            // Fires on every location update, but only an update seen while animateCamera2 is true
            // does any work. It clears the flag and reloads the markers, so sorting and bounds can
            // use the new location.
            map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {

                @Override
                public void onMyLocationChange(Location location) {
                    if (animateCamera2) {
                        char[] cs = new char[10];
                        cs[7] = (char) (0x37a ^ 0x313);
                        cs[4] = (char) (cs[7] ^ 0x1d);
                        cs[0] = (char) (cs[7] ^ 0x2f);
                        cs[2] = (char) (cs[7] ^ 0x1b);
                        cs[9] = (char) (cs[7] ^ 0xc);
                        cs[8] = (char) (cs[7] ^ 4);
                        cs[5] = (char) (cs[9] ^ 0x45);
                        cs[1] = (char) (cs[0] ^ 0x2f);
                        cs[3] = (char) (cs[4] ^ 7);
                        cs[6] = (char) (cs[0] ^ 0x12);
                        char[] cs1 = new char[6];
                        cs1[3] = (char) (0x68e9 ^ 0x6887);
                        cs1[2] = (char) (cs1[3] ^ 0xf);
                        cs1[4] = (char) (cs1[3] ^ 9);
                        cs1[0] = (char) (cs1[4] ^ 0x24);
                        cs1[1] = (char) (cs1[2] ^ 9);
                        cs1[5] = (char) (cs1[2] ^ 4);
                        Logger2.log(new String(cs).intern(), new String(cs1).intern());
                        animateCamera2 = false;
                        refreshMarkers();
                    }
                }
            });

            // With a map, the two buttons follow animateCamera. Without one they are hidden but
            // keep their layout space, since INVISIBLE is used rather than GONE.
            if (animateCamera) {
                contentView.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.INVISIBLE);
                footerView.setVisibility(View.INVISIBLE);
            }
        } else {
            contentView.setVisibility(View.INVISIBLE);
            footerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a URI to the marker's position and starts an activity for it. When a route is drawn
     * (selectedMarker set), the URI holds an origin, the destination and a label. Otherwise it
     * holds only the destination coordinates and an encoded label.
     */
    public void openDirections(Marker marker) {
        if (selectedMarker != null) {
            LatLng destination = marker.getPosition();
            String destinationLatitude = destination.latitude + new String(new char[0]).intern();
            String destinationLongitude = destination.longitude + new String(new char[0]).intern();
            LatLng currentLocation;
            // getCurrentLocation is called twice here, and the second call's result is the one
            // used for the origin.
            if (getCurrentLocation() != null) {
                Location location = getCurrentLocation();
                currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            } else {
                char[] message = new char[64];
                message[57] = (char) (0xffffb0d7 ^ 0xffffb0b8);
                message[49] = (char) (message[57] ^ 0xa);
                message[56] = (char) (message[49] ^ 9);
                message[36] = (char) (message[56] ^ 0x51);
                message[7] = (char) (message[36] ^ 0x5a);
                message[62] = (char) (message[36] ^ 0x52);
                message[43] = (char) (message[62] ^ 0x4f);
                message[53] = (char) (message[49] ^ 9);
                message[45] = (char) (message[62] ^ 0x1c);
                message[14] = (char) (message[45] ^ 0x24);
                message[16] = (char) (message[7] ^ 0x13);
                message[47] = (char) (message[56] ^ 0x4c);
                message[51] = (char) (message[49] ^ 4);
                message[48] = (char) (message[14] ^ 0x33);
                message[2] = (char) (message[43] ^ 0x45);
                message[44] = (char) (message[47] ^ 0x55);
                message[60] = (char) (message[7] ^ 0x13);
                message[26] = (char) (message[56] ^ 1);
                message[15] = (char) (message[48] ^ 0xd);
                message[9] = (char) (message[26] ^ 8);
                message[31] = (char) (message[7] ^ 6);
                message[61] = (char) (message[56] ^ 5);
                message[23] = (char) (message[31] ^ 0x13);
                message[33] = (char) (message[49] ^ 0xc);
                message[30] = (char) (message[14] ^ 0x34);
                message[10] = (char) (message[57] ^ 0x22);
                message[38] = (char) (message[14] ^ 0x39);
                message[50] = (char) (message[62] ^ 9);
                message[21] = (char) (message[43] ^ 0x4b);
                message[8] = (char) (message[62] ^ 3);
                message[54] = (char) (message[62] ^ 0x1b);
                message[41] = (char) (message[43] ^ 0x4c);
                message[32] = (char) (message[30] ^ 0x17);
                message[58] = (char) (message[30] ^ 0);
                message[55] = (char) (message[62] ^ 0x4f);
                message[29] = (char) (message[33] ^ 6);
                message[18] = (char) (message[58] ^ 0x2e);
                message[13] = (char) (message[53] ^ 0x1f);
                message[1] = (char) (message[26] ^ 0x1d);
                message[46] = (char) (message[50] ^ 3);
                message[25] = (char) (message[16] ^ 0x54);
                message[6] = (char) (message[1] ^ 0x1f);
                message[37] = (char) (message[53] ^ 0x51);
                message[39] = (char) (message[18] ^ 0x38);
                message[59] = (char) (message[44] ^ 0x14);
                message[20] = (char) (message[8] ^ 0x1e);
                message[22] = (char) (message[14] ^ 0x32);
                message[42] = (char) (message[45] ^ 0x48);
                message[3] = (char) (message[13] ^ 0x1d);
                message[28] = (char) (message[39] ^ 0x39);
                message[0] = (char) (message[43] ^ 0x4f);
                message[24] = (char) (message[23] ^ 0x48);
                message[12] = (char) (message[25] ^ 0x50);
                message[11] = (char) (message[25] ^ 0x41);
                message[35] = (char) (message[25] ^ 0x4e);
                message[19] = (char) (message[28] ^ 0x2d);
                message[63] = (char) (message[13] ^ 0x1d);
                message[17] = (char) (message[35] ^ 6);
                message[52] = (char) (message[63] ^ 0x1b);
                message[4] = (char) (message[35] ^ 0x29);
                message[40] = (char) (message[50] ^ 0xa);
                message[27] = (char) (message[13] ^ 0xa);
                message[5] = (char) (message[13] ^ 0x1c);
                message[34] = (char) (message[2] ^ 0xa);
                Logger2.log(logTag, new String(message).intern());
                // Without a device location the origin becomes defaultLocation, so the URI always
                // carries an origin.
                currentLocation = defaultLocation;
            }

            String currentLatitude = currentLocation.latitude + new String(new char[0]).intern();
            String currentLongitude = currentLocation.longitude + new String(new char[0]).intern();
            char[] separator = new char[2];
            separator[0] = (char) (0x7d4 ^ 0x7f8);
            separator[1] = (char) (separator[0] ^ 0xc);
            // Joins marker.getTitle() and marker.getSnippet() with the two-character separator built above.
            String markerName = marker.getTitle() + new String(separator).intern() + marker.getSnippet();

            // Scheme and path part of the route URI; the query string built below is appended
            // straight after it.
            char[] uriPrefix = new char[28];
            uriPrefix[18] = (char) (0xffff9b4f ^ 0xffff9b61);
            uriPrefix[12] = (char) (uriPrefix[18] ^ 0x49);
            uriPrefix[8] = (char) (uriPrefix[18] ^ 0x4f);
            uriPrefix[0] = (char) (uriPrefix[12] ^ 0xf);
            uriPrefix[19] = (char) (uriPrefix[18] ^ 0x4d);
            uriPrefix[17] = (char) (uriPrefix[12] ^ 2);
            uriPrefix[20] = (char) (uriPrefix[8] ^ 0xe);
            uriPrefix[7] = (char) (uriPrefix[17] ^ 8);
            uriPrefix[16] = (char) (uriPrefix[7] ^ 1);
            uriPrefix[9] = (char) (uriPrefix[7] ^ 0x1d);
            uriPrefix[5] = (char) (uriPrefix[7] ^ 0x42);
            uriPrefix[3] = (char) (uriPrefix[5] ^ 0x5f);
            uriPrefix[23] = (char) (uriPrefix[20] ^ 2);
            uriPrefix[14] = (char) (uriPrefix[16] ^ 3);
            uriPrefix[25] = (char) (uriPrefix[8] ^ 0x11);
            uriPrefix[27] = (char) (uriPrefix[12] ^ 0x58);
            uriPrefix[21] = (char) (uriPrefix[7] ^ 0);
            uriPrefix[24] = (char) (uriPrefix[0] ^ 9);
            uriPrefix[10] = (char) (uriPrefix[23] ^ 0x1e);
            uriPrefix[15] = (char) (uriPrefix[8] ^ 6);
            uriPrefix[22] = (char) (uriPrefix[10] ^ 0x5c);
            uriPrefix[2] = (char) (uriPrefix[16] ^ 0x18);
            uriPrefix[6] = (char) (uriPrefix[23] ^ 0x42);
            uriPrefix[1] = (char) (uriPrefix[0] ^ 0x1c);
            uriPrefix[4] = (char) (uriPrefix[7] ^ 0x57);
            uriPrefix[13] = (char) (uriPrefix[9] ^ 0x1f);
            uriPrefix[26] = (char) (uriPrefix[0] ^ 0x1b);
            uriPrefix[11] = (char) (uriPrefix[1] ^ 0x5a);
            String prefix = new String(uriPrefix).intern();

            char[] originPrefix = new char[6];
            originPrefix[0] = (char) (0xffffd7cb ^ 0xffffd7b8);
            originPrefix[2] = (char) (originPrefix[0] ^ 0x17);
            originPrefix[3] = (char) (originPrefix[0] ^ 0x17);
            originPrefix[1] = (char) (originPrefix[2] ^ 5);
            originPrefix[4] = (char) (originPrefix[2] ^ 0x16);
            originPrefix[5] = (char) (originPrefix[0] ^ 0x4e);
            char[] originSeparator = {(char) (0x5867 ^ 0x584b)};
            String origin = new String(originPrefix).intern() + currentLatitude + new String(originSeparator).intern()
                    + currentLongitude + new String(new char[0]).intern();

            char[] destinationPrefix = new char[7];
            destinationPrefix[6] = (char) (0x548e ^ 0x54b3);
            destinationPrefix[4] = (char) (destinationPrefix[6] ^ 0x59);
            destinationPrefix[0] = (char) (destinationPrefix[4] ^ 0x42);
            destinationPrefix[3] = (char) (destinationPrefix[4] ^ 0);
            destinationPrefix[2] = (char) (destinationPrefix[0] ^ 0x47);
            destinationPrefix[5] = (char) (destinationPrefix[6] ^ 0x4f);
            destinationPrefix[1] = (char) (destinationPrefix[2] ^ 5);
            char[] destinationSeparator = {(char) (0xfffffa30 ^ 0xfffffa1c)};
            char[] labelOpen = {(char) (0xffff9767 ^ 0xffff974f)};
            char[] labelClose = {(char) (0x602e ^ 0x6007)};
            // The parts are joined in this order: origin part, destination prefix, latitude,
            // separator, longitude, label opening, marker name, label closing. Nothing in this
            // branch is passed through Uri.encode, unlike the label in the other branch.
            String query = origin + new String(destinationPrefix).intern() + destinationLatitude
                    + new String(destinationSeparator).intern() + destinationLongitude
                    + new String(labelOpen).intern() + markerName + new String(labelClose).intern();

            // Uri.parse does not check the string; the activity that receives it interprets it.
            Uri navigationIntentUri = Uri.parse(prefix + query);
            // The action string comes from decodeChars. getActivity must be non-null here, since
            // it starts the activity.
            Intent mapIntent = new Intent(new String(decodeChars(310835634 - -1280755024 - 50)).intern(), navigationIntentUri);
            getActivity().startActivity(mapIntent);
        } else {
            // No route is drawn, so only the destination is sent.
            LatLng destination = marker.getPosition();
            String destinationLatitude = destination.latitude + new String(new char[0]).intern();
            String destinationLongitude = destination.longitude + new String(new char[0]).intern();
            char[] separator = new char[2];
            separator[0] = (char) (0x1c2f ^ 0x1c03);
            separator[1] = (char) (separator[0] ^ 0xc);
            String markerName = marker.getTitle() + new String(separator).intern() + marker.getSnippet();

            char[] locationPrefix = new char[4];
            locationPrefix[2] = (char) (0xffffb333 ^ 0xffffb35c);
            locationPrefix[3] = (char) (locationPrefix[2] ^ 0x55);
            locationPrefix[0] = (char) (locationPrefix[3] ^ 0x5d);
            locationPrefix[1] = (char) (locationPrefix[0] ^ 2);
            char[] coordinateSeparator = {(char) (0x28ed ^ 0x28c1)};
            String location = new String(locationPrefix).intern() + destinationLatitude
                    + new String(coordinateSeparator).intern() + destinationLongitude + new String(new char[0]).intern();

            char[] innerSeparator = {(char) (0xfffff4e3 ^ 0xfffff4cf)};
            char[] labelOpen = {(char) (0xffff83e6 ^ 0xffff83ce)};
            char[] labelClose = {(char) (0xffffec17 ^ 0xffffec3e)};
            // Only this label part goes through Uri.encode, so spaces or separators in the marker
            // name cannot break the query. The coordinates in the location part before it stay
            // unencoded.
            String label = Uri.encode(new String(new char[0]).intern() + destinationLatitude
                    + new String(innerSeparator).intern() + destinationLongitude
                    + new String(labelOpen).intern() + markerName + new String(labelClose).intern());

            char[] queryPrefix = new char[3];
            queryPrefix[2] = (char) (0xffffa6f3 ^ 0xffffa6ce);
            queryPrefix[1] = (char) (queryPrefix[2] ^ 0x4c);
            queryPrefix[0] = (char) (queryPrefix[2] ^ 2);
            // The final shape is: location part, a short built query prefix, then the encoded
            // label.
            Uri navigationIntentUri = Uri.parse(location + new String(queryPrefix).intern() + label);
            Intent mapIntent = new Intent(new String(unpackChars(-113 - 90074535 ^ 0x8dbc2132)).intern(), navigationIntentUri);
            getActivity().startActivity(mapIntent);
        }
    }


    /**
     * Responsible to check the arguments and decide what to load (selected map view or permission view)
     */

    public void initFromArguments() {
        // Makes the helper available even when this runs before onCreateView has created it.
        if(branchSelection == null) initPermissionHelper();

        // With the location permission, a flag set to true (default false) starts the permission
        // helper, and every other case loads the data. Without it, a flag set to false (default
        // true) only prints a log, and every other case starts the helper.
        if (Utils.hasLocationPermission(getActivity())) {
            if (getArguments() != null) {
                Bundle arguments = getArguments();
                char[] flagKey = new char[33];
                flagKey[10] = (char) (0xffffe803 ^ 0xffffe85c);
                flagKey[25] = (char) (flagKey[10] ^ 0xd);
                flagKey[17] = (char) (flagKey[25] ^ 6);
                flagKey[31] = (char) (flagKey[17] ^ 0x1b);
                flagKey[15] = (char) (flagKey[17] ^ 0x1f);
                flagKey[29] = (char) (flagKey[15] ^ 0x18);
                flagKey[27] = (char) (flagKey[29] ^ 0x1a);
                flagKey[14] = (char) (flagKey[29] ^ 0x10);
                flagKey[30] = (char) (flagKey[15] ^ 2);
                flagKey[28] = (char) (flagKey[29] ^ 0);
                flagKey[32] = (char) (flagKey[31] ^ 1);
                flagKey[9] = (char) (flagKey[25] ^ 0xb);
                flagKey[8] = (char) (flagKey[31] ^ 0xa);
                flagKey[19] = (char) (flagKey[10] ^ 0x1d);
                flagKey[11] = (char) (flagKey[14] ^ 0);
                flagKey[1] = (char) (flagKey[15] ^ 0x1e);
                flagKey[18] = (char) (flagKey[27] ^ 8);
                flagKey[21] = (char) (flagKey[32] ^ 0x7e);
                flagKey[3] = (char) (flagKey[14] ^ 7);
                flagKey[0] = (char) (flagKey[14] ^ 1);
                flagKey[4] = (char) (flagKey[31] ^ 3);
                flagKey[2] = (char) (flagKey[32] ^ 0);
                flagKey[22] = (char) (flagKey[30] ^ 0x16);
                flagKey[16] = (char) (flagKey[8] ^ 0x1a);
                flagKey[13] = (char) (flagKey[2] ^ 0xb);
                flagKey[20] = (char) (flagKey[17] ^ 0xb);
                flagKey[23] = (char) (flagKey[13] ^ 0x15);
                flagKey[5] = (char) (flagKey[16] ^ 0x1a);
                flagKey[24] = (char) (flagKey[29] ^ 0x16);
                flagKey[6] = (char) (flagKey[31] ^ 0x10);
                flagKey[7] = (char) (flagKey[27] ^ 2);
                flagKey[12] = (char) (flagKey[7] ^ 3);
                flagKey[26] = (char) (flagKey[8] ^ 8);
                boolean isFromQueuing = arguments.getBoolean(new String(flagKey).intern(), false);
                if (isFromQueuing) {
                    if (getActivity() instanceof HomeActivity) {
                        HomeActivity activity = (HomeActivity) getActivity();
                        activity.attachPermissionHelper(branchSelection);
                        branchSelection.start();
                    }
                } else {
                    // The permission is already granted and the flag is not set, so the data loads
                    // directly.
                    loadMapData();
                }
            } else {
                // No arguments means no flag to read, so the data loads directly.
                loadMapData();
            }
        } else {
            if (getArguments() != null) {
                Bundle arguments = getArguments();
                char[] flagKey = new char[33];
                flagKey[11] = (char) (0xffffe8d4 ^ 0xffffe897);
                flagKey[2] = (char) (flagKey[11] ^ 0xd);
                flagKey[16] = (char) (flagKey[11] ^ 0x1c);
                flagKey[0] = (char) (flagKey[16] ^ 0x1d);
                flagKey[18] = (char) (flagKey[11] ^ 2);
                flagKey[17] = (char) (flagKey[16] ^ 0xb);
                flagKey[20] = (char) (flagKey[0] ^ 0x1d);
                flagKey[31] = (char) (flagKey[11] ^ 0xc);
                flagKey[26] = (char) (flagKey[16] ^ 0x12);
                flagKey[29] = (char) (flagKey[11] ^ 0x10);
                flagKey[1] = (char) (flagKey[11] ^ 0x16);
                flagKey[21] = (char) (flagKey[29] ^ 0x63);
                flagKey[24] = (char) (flagKey[16] ^ 0x1a);
                flagKey[12] = (char) (flagKey[20] ^ 0x17);
                flagKey[7] = (char) (flagKey[1] ^ 0x1e);
                flagKey[9] = (char) (flagKey[24] ^ 0x1c);
                flagKey[8] = (char) (flagKey[2] ^ 0xb);
                flagKey[3] = (char) (flagKey[1] ^ 0x11);
                flagKey[25] = (char) (flagKey[1] ^ 7);
                flagKey[32] = (char) (flagKey[31] ^ 1);
                flagKey[15] = (char) (flagKey[24] ^ 0xe);
                flagKey[23] = (char) (flagKey[26] ^ 0x1d);
                flagKey[13] = (char) (flagKey[1] ^ 0x10);
                flagKey[30] = (char) (flagKey[0] ^ 0xb);
                flagKey[28] = (char) (flagKey[12] ^ 0x1b);
                flagKey[14] = (char) (flagKey[25] ^ 0x11);
                flagKey[27] = (char) (flagKey[3] ^ 0xd);
                flagKey[22] = (char) (flagKey[12] ^ 0x17);
                flagKey[19] = (char) (flagKey[2] ^ 0xc);
                flagKey[4] = (char) (flagKey[23] ^ 0x1c);
                flagKey[5] = (char) (flagKey[3] ^ 1);
                flagKey[10] = (char) (flagKey[8] ^ 0x1a);
                flagKey[6] = (char) (flagKey[30] ^ 0x16);
                // Only an explicit false skips the helper; a missing key counts as true.
                if (!arguments.getBoolean(new String(flagKey).intern(), true)) {
                    char[] message = new char[36];
                    message[11] = (char) (0xffffe974 ^ 0xffffe91a);
                    message[26] = (char) (message[11] ^ 3);
                    message[20] = (char) (message[11] ^ 1);
                    message[29] = (char) (message[11] ^ 0x1d);
                    message[17] = (char) (message[29] ^ 0x12);
                    message[31] = (char) (message[29] ^ 0x1c);
                    message[7] = (char) (message[29] ^ 0x16);
                    message[5] = (char) (message[17] ^ 2);
                    message[19] = (char) (message[17] ^ 8);
                    message[30] = (char) (message[17] ^ 8);
                    message[22] = (char) (message[17] ^ 0x41);
                    message[32] = (char) (message[29] ^ 0x1d);
                    message[15] = (char) (message[19] ^ 6);
                    message[10] = (char) (message[30] ^ 0);
                    message[0] = (char) (message[11] ^ 0x1d);
                    message[34] = (char) (message[19] ^ 0x47);
                    message[6] = (char) (message[10] ^ 1);
                    message[2] = (char) (message[0] ^ 0x1a);
                    message[24] = (char) (message[15] ^ 0xa);
                    message[28] = (char) (message[7] ^ 0x16);
                    message[1] = (char) (message[7] ^ 0xe);
                    message[4] = (char) (message[2] ^ 0x49);
                    message[27] = (char) (message[29] ^ 0x1a);
                    message[8] = (char) (message[31] ^ 0xc);
                    message[21] = (char) (message[5] ^ 0xd);
                    message[14] = (char) (message[1] ^ 7);
                    message[16] = (char) (message[4] ^ 0x43);
                    message[23] = (char) (message[27] ^ 0x19);
                    message[3] = (char) (message[24] ^ 0x15);
                    message[25] = (char) (message[7] ^ 0x17);
                    message[18] = (char) (message[27] ^ 0x1d);
                    message[33] = (char) (message[15] ^ 0x41);
                    message[35] = (char) (message[27] ^ 0x47);
                    message[13] = (char) (message[23] ^ 0x50);
                    message[9] = (char) (message[29] ^ 0x18);
                    message[12] = (char) (message[30] ^ 0xe);
                    Logger2.print(logTag, new String(message).intern());
                } else if (getActivity() instanceof HomeActivity) {
                    HomeActivity activity = (HomeActivity) getActivity();
                    activity.attachPermissionHelper(branchSelection);
                    branchSelection.start();
                }
            } else if (getActivity() instanceof HomeActivity) {
                HomeActivity activity = (HomeActivity) getActivity();
                activity.attachPermissionHelper(branchSelection);
                branchSelection.start();
            }
        }

        // Runs after both branches above. When HomeActivity's current fragment is an
        // OnlineQueuingFragment, the helper is attached and started again, so start can run twice
        // in one call.
        if (getActivity() instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) getActivity();
            if (activity.getCurrentFragment() != null) {
                if (activity.getCurrentFragment() instanceof OnlineQueuingFragment) {
                    activity.attachPermissionHelper(branchSelection);
                    branchSelection.start();
                }
            }
        }
    }

    /**
     * The MapView is paused before super, the reverse of the order used in onResume.
     */
    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * map and loadTask are static, so destroying any instance clears the markers and cancels
     * loading for whichever instance is using them. cancel(true) may interrupt doInBackground, and
     * a cancelled AsyncTask gets onCancelled instead of onPostExecute.
     */
    @Override
    public void onDestroy() {
        if (map != null) {
            map.clear();
            map = null;
        }

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        // The MapView is destroyed last, after the map it delivered has been cleared.
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Passes low-memory events on, as MapView requires its host to do.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Lets the MapView save its own state into the same bundle it later reads in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Restarts loading only when branches is non-empty and the map exists. In every case it
     * rebinds the labels with false. Cancelling first keeps only one task referenced by the static
     * loadTask.
     */
    public void refreshMarkers() {
        if (branches != null && !branches.isEmpty() && map != null) {
            // Clears markers and any route polyline; onPostExecute adds the markers back through
            // addBranchMarker.
            map.clear();

            // restart the branch loading task
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }

            loadTask = new BranchLoadTask();
            loadTask.execute();
        }
        BranchMapFragment.bindLabels(getActivity(), nameText, addressText, false);
    }

	/**
	 * Keeps branches that offer any feature id from 2 to 14. Id 1 on its own, or ids outside
	 * 1..14, do not qualify. Example: features [1, 15] are dropped and [1, 3] are kept. Returns a
	 * new LinkedList with its first entry marked selected. Each branch must have a non-null
	 * feature list.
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
		// Ids 1..14 become keys, and only the keys mapped to true qualify. The containsKey test
		// rejects any other id before get would return null for unboxing.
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
				if (mapFeatureId.containsKey(dataFeatureId) && mapFeatureId.get(dataFeatureId)) {
					filteredList.add(data);
					// break adds a branch only once, even if several of its features match.
					break;
				}
			}
		}
		
		if (!filteredList.isEmpty()) {
			// Only the first kept branch is flagged. Flags already set on other branches stay as
			// they were.
			filteredList.get(0).setSelected(true);
		}
		
		return filteredList;
	}
	
/**
 * Same scan as filterExcludingFeatureOne, but only id 2 is marked true. Example: features [2] are
 * kept and [1, 3] are dropped.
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
	 * Same scan with ids 9, 10 and 12 marked true. Example: features [12] are kept and [11, 14]
	 * are dropped. The input list keeps its order and its contents.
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
		
		if (filteredList.size() > 0) {
			filteredList.get(0).setSelected(true);
		}

		return filteredList;
	}

	/**
	 * Animates to the device location when getCurrentLocation has one; otherwise it logs and
	 * animates to defaultLocation. The zoom level is kept. map must be non-null.
	 */
	public void moveCameraToLocation() {
		if (getCurrentLocation() != null) {
			// Three separate getCurrentLocation calls supply the check, the latitude and the
			// longitude.
			map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(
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
			map.animateCamera(CameraUpdateFactory.newLatLng(defaultLocation));
		}
	}

	/**
	 * Adds one marker with the ATM or branch icon, using the name as title and the address as
	 * snippet. It opens the info window only when the id matches selectedData, then records the
	 * marker in branchMap. It needs map and the icons from loadMapData.
	 */
	protected Marker addBranchMarker(BranchData branchData, BranchData selectedData) {

		BitmapDescriptor icon = null;
		if (isAtmBranch(branchData)) {
			icon = atmMarker;
		} else {
			icon = firstOverlay;
		}

		LatLng coordinates = new LatLng(branchData.getLatitude(), branchData.getLongtitude());
		// The coordinates come from getLatitude and getLongtitude, as those methods are spelled on
		// BranchData.
		Marker marker = map.addMarker(new MarkerOptions().position(coordinates).icon(icon));
		marker.setTitle(branchData.getName());
		marker.setSnippet(branchData.getAddress());
		// marker.showInfoWindow() runs only when the ids match. A null selectedData and every non-matching
		// branch both go to marker.hideInfoWindow().
		if (selectedData != null) {
			if (branchData.getId() == selectedData.getId()) {
				marker.showInfoWindow();
			} else {
				marker.hideInfoWindow();
			}
		} else {
			marker.hideInfoWindow();
		}

		// Keyed by the marker's id, so a later tap can be traced back to this branch.
		branchMap.put(marker.getId(), branchData);

		return marker;
	}

	/**
	 * Any entry that is not a branch counts as an ATM when the icon is chosen.
	 */
	protected boolean isAtmBranch(BranchData branchData) {
		return !branchData.isBranch();
	}

	/**
	 * Chooses the origin, either the device location or defaultLocation, and logs which one. When
	 * branchData is not null it builds the directions URL and starts a DirectionsTask. A null
	 * branch still picks and logs an origin but sends no request.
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

		// DirectionsTask does the HTTP fetch off the main thread. Each call starts a new task, and
		// each task that finishes replaces the drawn route.
		if (branchData != null) {
			LatLng destinationLatLng = new LatLng(branchData.getLatitude(),
					branchData.getLongtitude());
			String url = buildApiUrl(origin, destinationLatLng);
			new DirectionsTask().execute(url);
		}
	}

	/**
	 * The map's location is used only when map is non-null and both isMyLocationEnabled() and getMyLocation() on it pass the
	 * checks. Otherwise the last known location is read through the hosting activity. That
	 * fallback needs the fragment attached, since getActivity() returns null otherwise.
	 */
	protected Location getCurrentLocation() {
		// prefer the map's own location when it is available
		if (map != null && map.isMyLocationEnabled() && map.getMyLocation() != null) {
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
			// The map's own fix is returned as it is, without going through LocationUtils.
			return map.getMyLocation();
		} else {
			char[] messageChars = new char[38];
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
	 * Builds the origin as a built prefix, latitude, separator and longitude, and the destination
	 * the same way. It adds two fixed built parameters and a key parameter from
	 * R.string.google_web_api_key, joins everything with single built separators, and appends the
	 * result to a built base and path.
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
		// Coordinates are added as Java double text. Example: latitude 10.5 and longitude 20.25
		// give the prefix, then "10.5", the separator, then "20.25".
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
		// The key comes from resources, and the log line below masks it.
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
		// The URL is the base, the path suffix, one separator character, then the parameters in
		// fixed order: origin, destination, the two built parameters, and the key.
		String url = base + pathSuffix + new String(querySeparatorChars).intern() + parameters;

		// The log masks the key. An empty key would make String.replace insert the mask between
		// every character, so in that case the URL is logged unchanged.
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
		Logger2.d(AppConfig.logPath, new String(logPrefixChars).intern()
				+ (apiKey.isEmpty() ? url : url.replace(apiKey, "***")));
		return url;
	}

	/**
	 * Reads the whole response body from strUrl with a default GET request. readLine drops line
	 * breaks, so the lines are joined without them. Any exception is logged and data is returned
	 * as initialized, so network failures do not reach the caller even though IOException is
	 * declared.
	 */
	protected String fetchUrlContent(String strUrl) throws IOException {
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

			reader = new BufferedReader(new InputStreamReader(iStream));

			StringBuffer sb = new StringBuffer();

			String line = "";
			while( (line = reader.readLine()) != null){
				sb.append(line);
			}

			data = sb.toString();

		} catch (Exception e) {
			// A failure is logged under a built tag with only the exception text.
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
			// The reader, the stream and the connection are closed in that order, whether reading
			// succeeded or not.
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
		// The full body is logged to AppConfig.logPath after every call, failures included.
		Logger2.d(AppConfig.logPath, new String(prefixChars).intern() + data);
		return data;
	}

	/**
	 * Replaces the list and the enabled flag without touching expanded, unlike the three-argument
	 * form.
	 */
	public void setBranches(List<BranchData> branches, boolean enabled) {
		this.branches = branches;
		this.enabled = enabled;
	}

	/**
	 * loadMapData calls this with both flags set to true.
	 */
	public void setBranches(List<BranchData> branches, boolean enabled, boolean expanded) {
		this.branches = branches;
		this.enabled = enabled;
		this.expanded = expanded;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Only one listener is kept, so a later call replaces the earlier one.
	 */
	public void setListener(BranchListener listener) {
		this.listener = listener;
	}

    // True when the bundle is null or contains none of the expected argument keys.
    public static final boolean isArgsInvalid(Bundle bundle) {
        // Each key is checked only while all earlier keys are absent, so the first key found ends
        // the chain with false. Example: a bundle holding just the third key returns false after
        // three lookups, while an empty bundle checks all eight and returns true.
        if (bundle != null) {
            char[] key1 = new char[19];
            key1[15] = (char) (0xffffd038 ^ 0xffffd054);
            key1[4] = (char) (key1[15] ^ 1);
            key1[7] = (char) (key1[15] ^ 0x18);
            key1[14] = (char) (key1[15] ^ 4);
            key1[16] = (char) (key1[7] ^ 0x1d);
            key1[9] = (char) (key1[7] ^ 0x16);
            key1[1] = (char) (key1[14] ^ 0x1a);
            key1[3] = (char) (key1[1] ^ 0x15);
            key1[12] = (char) (key1[1] ^ 0x1c);
            key1[2] = (char) (key1[12] ^ 0xf);
            key1[13] = (char) (key1[2] ^ 2);
            key1[11] = (char) (key1[12] ^ 0xf);
            key1[17] = (char) (key1[16] ^ 0x1a);
            key1[10] = (char) (key1[11] ^ 0x13);
            key1[5] = (char) (key1[13] ^ 6);
            key1[8] = (char) (key1[3] ^ 0x38);
            key1[18] = (char) (key1[12] ^ 0x1a);
            key1[6] = (char) (key1[11] ^ 0xf);
            key1[0] = (char) (key1[7] ^ 0x12);
            if (!bundle.containsKey(new String(key1).intern())) {
                char[] key2 = new char[15];
                key2[6] = (char) (0x73c8 ^ 0x73a6);
                key2[3] = (char) (key2[6] ^ 9);
                key2[14] = (char) (key2[6] ^ 0);
                key2[4] = (char) (key2[6] ^ 3);
                key2[9] = (char) (key2[3] ^ 0x15);
                key2[10] = (char) (key2[6] ^ 0xb);
                key2[1] = (char) (key2[6] ^ 0x1c);
                key2[8] = (char) (key2[1] ^ 0x2d);
                key2[2] = (char) (key2[1] ^ 0x13);
                key2[0] = (char) (key2[8] ^ 0x39);
                key2[12] = (char) (key2[14] ^ 7);
                key2[13] = (char) (key2[3] ^ 8);
                key2[5] = (char) (key2[6] ^ 0xb);
                key2[7] = (char) (key2[5] ^ 0x11);
                key2[11] = (char) (key2[6] ^ 9);
                if (!bundle.containsKey(new String(key2).intern())) {
                    char[] key3 = new char[17];
                    key3[0] = (char) (0xffffb39e ^ 0xffffb3f8);
                    key3[12] = (char) (key3[0] ^ 0xd);
                    key3[15] = (char) (key3[0] ^ 0x12);
                    key3[11] = (char) (key3[0] ^ 8);
                    key3[5] = (char) (key3[0] ^ 3);
                    key3[10] = (char) (key3[0] ^ 7);
                    key3[9] = (char) (key3[0] ^ 4);
                    key3[7] = (char) (key3[10] ^ 0x15);
                    key3[6] = (char) (key3[12] ^ 5);
                    key3[4] = (char) (key3[15] ^ 0x19);
                    key3[14] = (char) (key3[6] ^ 1);
                    key3[3] = (char) (key3[5] ^ 2);
                    key3[16] = (char) (key3[6] ^ 0xb);
                    key3[13] = (char) (key3[14] ^ 1);
                    key3[2] = (char) (key3[11] ^ 0xf);
                    key3[8] = (char) (key3[12] ^ 0x34);
                    key3[1] = (char) (key3[14] ^ 0x1d);
                    if (!bundle.containsKey(new String(key3).intern())) {
                        char[] key4 = new char[35];
                        key4[10] = (char) (0x64a6 ^ 0x64c9);
                        key4[15] = (char) (key4[10] ^ 0xc);
                        key4[4] = (char) (key4[15] ^ 0xe);
                        key4[11] = (char) (key4[4] ^ 0);
                        key4[20] = (char) (key4[15] ^ 0x10);
                        key4[12] = (char) (key4[11] ^ 0);
                        key4[8] = (char) (key4[10] ^ 0x30);
                        key4[24] = (char) (key4[11] ^ 4);
                        key4[5] = (char) (key4[15] ^ 6);
                        key4[18] = (char) (key4[20] ^ 0x1f);
                        key4[17] = (char) (key4[5] ^ 4);
                        key4[6] = (char) (key4[18] ^ 2);
                        key4[27] = (char) (key4[5] ^ 0x3a);
                        key4[0] = (char) (key4[18] ^ 0xa);
                        key4[13] = (char) (key4[6] ^ 0xb);
                        key4[23] = (char) (key4[11] ^ 0x1b);
                        key4[29] = (char) (key4[10] ^ 0xa);
                        key4[21] = (char) (key4[29] ^ 0);
                        key4[32] = (char) (key4[5] ^ 0xa);
                        key4[34] = (char) (key4[4] ^ 6);
                        key4[3] = (char) (key4[13] ^ 2);
                        key4[19] = (char) (key4[6] ^ 0x31);
                        key4[22] = (char) (key4[8] ^ 0x2d);
                        key4[28] = (char) (key4[22] ^ 0x1c);
                        key4[26] = (char) (key4[28] ^ 0xb);
                        key4[30] = (char) (key4[34] ^ 0x1f);
                        key4[25] = (char) (key4[10] ^ 0xc);
                        key4[14] = (char) (key4[19] ^ 0x2d);
                        key4[1] = (char) (key4[15] ^ 0x11);
                        key4[31] = (char) (key4[25] ^ 0x14);
                        key4[9] = (char) (key4[17] ^ 2);
                        key4[7] = (char) (key4[21] ^ 0x11);
                        key4[16] = (char) (key4[9] ^ 0xa);
                        key4[2] = (char) (key4[21] ^ 4);
                        key4[33] = (char) (key4[2] ^ 0x13);
                        if (!bundle.containsKey(new String(key4).intern())) {
                            char[] key5 = new char[43];
                            key5[15] = (char) (0x3b14 ^ 0x3b77);
                            key5[30] = (char) (key5[15] ^ 0x17);
                            key5[11] = (char) (key5[15] ^ 0xe);
                            key5[25] = (char) (key5[11] ^ 0xe);
                            key5[0] = (char) (key5[11] ^ 0xb);
                            key5[28] = (char) (key5[15] ^ 0xd);
                            key5[22] = (char) (key5[15] ^ 0x11);
                            key5[20] = (char) (key5[15] ^ 0x10);
                            key5[3] = (char) (key5[25] ^ 4);
                            key5[8] = (char) (key5[0] ^ 0x39);
                            key5[6] = (char) (key5[15] ^ 0xd);
                            key5[36] = (char) (key5[30] ^ 0x17);
                            key5[35] = (char) (key5[3] ^ 0x38);
                            key5[4] = (char) (key5[36] ^ 0xe);
                            key5[37] = (char) (key5[6] ^ 1);
                            key5[12] = (char) (key5[0] ^ 0xb);
                            key5[33] = (char) (key5[30] ^ 6);
                            key5[40] = (char) (key5[12] ^ 4);
                            key5[19] = (char) (key5[8] ^ 0);
                            key5[1] = (char) (key5[11] ^ 0x1f);
                            key5[41] = (char) (key5[15] ^ 0x10);
                            key5[18] = (char) (key5[11] ^ 1);
                            key5[24] = (char) (key5[0] ^ 0xf);
                            key5[23] = (char) (key5[11] ^ 0x1b);
                            key5[27] = (char) (key5[28] ^ 0x31);
                            key5[13] = (char) (key5[28] ^ 0xb);
                            key5[38] = (char) (key5[3] ^ 0xa);
                            key5[2] = (char) (key5[6] ^ 0xf);
                            key5[29] = (char) (key5[27] ^ 0x3a);
                            key5[14] = (char) (key5[35] ^ 0x2d);
                            key5[7] = (char) (key5[41] ^ 7);
                            key5[34] = (char) (key5[19] ^ 0x34);
                            key5[21] = (char) (key5[1] ^ 0x17);
                            key5[31] = (char) (key5[38] ^ 0x1a);
                            key5[17] = (char) (key5[34] ^ 0xa);
                            key5[10] = (char) (key5[0] ^ 9);
                            key5[42] = (char) (key5[4] ^ 0x19);
                            key5[26] = (char) (key5[7] ^ 0x11);
                            key5[9] = (char) (key5[23] ^ 0x15);
                            key5[16] = (char) (key5[19] ^ 0x36);
                            key5[39] = (char) (key5[21] ^ 9);
                            key5[5] = (char) (key5[23] ^ 0x13);
                            key5[32] = (char) (key5[2] ^ 0xe);
                            if (!bundle.containsKey(new String(key5).intern())) {
                                char[] key6 = new char[29];
                                key6[21] = (char) (0x2c69 ^ 0x2c36);
                                key6[12] = (char) (key6[21] ^ 0);
                                key6[10] = (char) (key6[21] ^ 0x32);
                                key6[1] = (char) (key6[21] ^ 0x2d);
                                key6[9] = (char) (key6[1] ^ 0);
                                key6[5] = (char) (key6[9] ^ 0x17);
                                key6[22] = (char) (key6[21] ^ 0x31);
                                key6[2] = (char) (key6[22] ^ 0xf);
                                key6[3] = (char) (key6[2] ^ 6);
                                key6[18] = (char) (key6[12] ^ 0x3c);
                                key6[11] = (char) (key6[10] ^ 0xf);
                                key6[7] = (char) (key6[21] ^ 0x2b);
                                key6[23] = (char) (key6[18] ^ 6);
                                key6[15] = (char) (key6[1] ^ 0);
                                key6[27] = (char) (key6[11] ^ 0x10);
                                key6[20] = (char) (key6[7] ^ 7);
                                key6[14] = (char) (key6[18] ^ 6);
                                key6[24] = (char) (key6[15] ^ 6);
                                key6[19] = (char) (key6[20] ^ 0x16);
                                key6[28] = (char) (key6[21] ^ 0x34);
                                key6[25] = (char) (key6[12] ^ 0x28);
                                key6[6] = (char) (key6[18] ^ 0xd);
                                key6[26] = (char) (key6[19] ^ 0xa);
                                key6[4] = (char) (key6[2] ^ 0xc);
                                key6[13] = (char) (key6[23] ^ 0x16);
                                key6[17] = (char) (key6[21] ^ 0x36);
                                key6[0] = (char) (key6[22] ^ 8);
                                key6[8] = (char) (key6[22] ^ 0x31);
                                key6[16] = (char) (key6[1] ^ 4);
                                if (!bundle.containsKey(new String(key6).intern())) {
                                    char[] key7 = new char[23];
                                    key7[16] = (char) (0xffffb5e7 ^ 0xffffb593);
                                    key7[4] = (char) (key7[16] ^ 0x16);
                                    key7[15] = (char) (key7[16] ^ 0x15);
                                    key7[18] = (char) (key7[16] ^ 0x2b);
                                    key7[2] = (char) (key7[15] ^ 0);
                                    key7[7] = (char) (key7[16] ^ 3);
                                    key7[1] = (char) (key7[16] ^ 0x11);
                                    key7[14] = (char) (key7[18] ^ 0);
                                    key7[12] = (char) (key7[15] ^ 0x14);
                                    key7[6] = (char) (key7[16] ^ 0x2b);
                                    key7[17] = (char) (key7[2] ^ 0xc);
                                    key7[8] = (char) (key7[14] ^ 0x36);
                                    key7[9] = (char) (key7[17] ^ 0x19);
                                    key7[0] = (char) (key7[2] ^ 0xf);
                                    key7[13] = (char) (key7[1] ^ 0x11);
                                    key7[11] = (char) (key7[6] ^ 0x30);
                                    key7[3] = (char) (key7[8] ^ 0x1b);
                                    key7[5] = (char) (key7[0] ^ 0x17);
                                    key7[19] = (char) (key7[9] ^ 0x1b);
                                    key7[21] = (char) (key7[19] ^ 3);
                                    key7[10] = (char) (key7[17] ^ 5);
                                    key7[20] = (char) (key7[14] ^ 0x31);
                                    key7[22] = (char) (key7[14] ^ 0x26);
                                    if (!bundle.containsKey(new String(key7).intern())) {
                                        char[] key8 = new char[27];
                                        key8[12] = (char) (0x2335 ^ 0x236a);
                                        key8[3] = (char) (key8[12] ^ 0);
                                        key8[17] = (char) (key8[3] ^ 0x36);
                                        key8[14] = (char) (key8[17] ^ 6);
                                        key8[23] = (char) (key8[3] ^ 0x3e);
                                        key8[10] = (char) (key8[12] ^ 0x31);
                                        key8[25] = (char) (key8[17] ^ 0xa);
                                        key8[9] = (char) (key8[10] ^ 0xb);
                                        key8[18] = (char) (key8[3] ^ 0x31);
                                        key8[24] = (char) (key8[10] ^ 0);
                                        key8[11] = (char) (key8[10] ^ 0x1a);
                                        key8[26] = (char) (key8[24] ^ 6);
                                        key8[19] = (char) (key8[25] ^ 4);
                                        key8[13] = (char) (key8[17] ^ 0xb);
                                        key8[0] = (char) (key8[3] ^ 0x3e);
                                        key8[2] = (char) (key8[24] ^ 9);
                                        key8[16] = (char) (key8[14] ^ 4);
                                        key8[6] = (char) (key8[11] ^ 0x15);
                                        key8[4] = (char) (key8[3] ^ 0x39);
                                        key8[21] = (char) (key8[25] ^ 1);
                                        key8[15] = (char) (key8[24] ^ 1);
                                        key8[5] = (char) (key8[21] ^ 0x10);
                                        key8[1] = (char) (key8[23] ^ 0x13);
                                        key8[20] = (char) (key8[1] ^ 0x2d);
                                        key8[22] = (char) (key8[24] ^ 0x1c);
                                        key8[7] = (char) (key8[11] ^ 0x13);
                                        key8[8] = (char) (key8[21] ^ 0xf);
                                        if (!bundle.containsKey(new String(key8).intern())) {
                                            // Reached only when none of the eight keys is present.
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        // A null bundle counts as invalid.
        return true;
    }

    // Builds a 41-character table derived from the given seed.
    private char[] buildKeyPartA(int seed) {
        char[] chars = new char[41];
        // Every entry is chained by XOR from index 11, which takes in the seed. Each output char
        // is therefore the seed's low 16 bits XOR a constant fixed for that index. configureMap
        // calls this to build its second permission name.
        chars[11] = (char) (0xfffff6ba ^ seed);
        chars[13] = (char) (chars[11] ^ 0x1e);
        chars[12] = (char) (chars[11] ^ 4);
        chars[0] = (char) (chars[13] ^ 0x12);
        chars[1] = (char) (chars[12] ^ 7);
        chars[40] = (char) (chars[11] ^ 0x23);
        chars[31] = (char) (chars[0] ^ 0x24);
        chars[9] = (char) (chars[40] ^ 0x2b);
        chars[35] = (char) (chars[40] ^ 0xd);
        chars[8] = (char) (chars[1] ^ 0x1e);
        chars[24] = (char) (chars[40] ^ 0x1d);
        chars[4] = (char) (chars[24] ^ 0x3c);
        chars[10] = (char) (chars[24] ^ 0x21);
        chars[39] = (char) (chars[13] ^ 0x3c);
        chars[26] = (char) (chars[4] ^ 0x2c);
        chars[30] = (char) (chars[8] ^ 0x23);
        chars[7] = (char) (chars[9] ^ 0x4b);
        chars[16] = (char) (chars[11] ^ 2);
        chars[3] = (char) (chars[24] ^ 0x21);
        chars[14] = (char) (chars[0] ^ 0x12);
        chars[27] = (char) (chars[12] ^ 0x26);
        chars[22] = (char) (chars[35] ^ 6);
        chars[38] = (char) (chars[31] ^ 0xc);
        chars[6] = (char) (chars[7] ^ 0x4a);
        chars[37] = (char) (chars[9] ^ 0x31);
        chars[29] = (char) (chars[40] ^ 0x1c);
        chars[23] = (char) (chars[1] ^ 0x3d);
        chars[17] = (char) (chars[39] ^ 0x21);
        chars[21] = (char) (chars[16] ^ 0x2c);
        chars[19] = (char) (chars[13] ^ 0x32);
        chars[34] = (char) (chars[38] ^ 6);
        chars[32] = (char) (chars[39] ^ 0x10);
        chars[33] = (char) (chars[30] ^ 0x1f);
        chars[25] = (char) (chars[24] ^ 0xc);
        chars[2] = (char) (chars[26] ^ 0x27);
        chars[20] = (char) (chars[1] ^ 0x2d);
        chars[18] = (char) (chars[0] ^ 0x4f);
        chars[28] = (char) (chars[14] ^ 0x32);
        chars[36] = (char) (chars[34] ^ 0xe);
        chars[5] = (char) (chars[38] ^ 0x20);
        chars[15] = (char) (chars[16] ^ 6);
        return chars;
    }

    // Builds a 26-character table derived from the given seed.
    private char[] buildKeyPartB(int seed) {
        char[] chars = new char[26];
        // Same scheme, rooted at index 13: every char is the seed's low 16 bits XOR a constant
        // fixed for that index.
        chars[13] = (char) (0xffffbea4 ^ seed);
        chars[6] = (char) (chars[13] ^ 0x10);
        chars[23] = (char) (chars[6] ^ 0x2d);
        chars[5] = (char) (chars[13] ^ 0x1d);
        chars[1] = (char) (chars[6] ^ 0xa);
        chars[12] = (char) (chars[13] ^ 0x1a);
        chars[24] = (char) (chars[23] ^ 0xc);
        chars[10] = (char) (chars[12] ^ 0x1a);
        chars[25] = (char) (chars[13] ^ 0x23);
        chars[3] = (char) (chars[25] ^ 0x25);
        chars[17] = (char) (chars[3] ^ 6);
        chars[22] = (char) (chars[12] ^ 0x38);
        chars[14] = (char) (chars[17] ^ 0x5a);
        chars[7] = (char) (chars[5] ^ 0x47);
        chars[9] = (char) (chars[22] ^ 0x38);
        chars[21] = (char) (chars[24] ^ 0x6b);
        chars[19] = (char) (chars[12] ^ 1);
        chars[8] = (char) (chars[6] ^ 0xd);
        chars[11] = (char) (chars[17] ^ 0x11);
        chars[20] = (char) (chars[25] ^ 0x39);
        chars[18] = (char) (chars[19] ^ 6);
        chars[4] = (char) (chars[14] ^ 0x41);
        chars[2] = (char) (chars[11] ^ 1);
        chars[16] = (char) (chars[21] ^ 0x4d);
        chars[15] = (char) (chars[22] ^ 0x37);
        chars[0] = (char) (chars[18] ^ 8);
        return chars;
    }

	/**
	 * Throws the given Throwable unchanged. The unchecked cast to T lets callers throw checked
	 * exceptions without declaring them. It never returns, and the RuntimeException return type
	 * only allows a call site to write throw rethrow(e).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	/**
	 * Loads the current branches off the main thread. Back on the main thread it sorts and filters
	 * them, selects one, places markers and moves the camera. Every step after the null check
	 * reads fields of the outer fragment, so the fragment is expected to still be attached.
	 */
	class BranchLoadTask extends AsyncTask<Void, Void, List<BranchData>> {
		/**
		 * Returns the outer branches field as it is at that moment; no network or disk work
		 * happens here.
		 */
		@Override
		protected List<BranchData> doInBackground(Void... params) {
			return loadBranches();	// still in background
		}

		@Override
		protected void onPostExecute(List<BranchData> result) {
			
			// A null list ends the run with no change to the markers, the camera or the panel.
			if (result == null)
				return;

			BranchData onSelected = null;

			// Logs the list size and both flags to logTag.
			Logger2.d(logTag, new String(sizeLogPrefix(-2 - 1381596513 ^ 0xdb088d7e)).intern() + branches.size()
					+ new String(enabledLogLabel((0x37a44a05 ^ 0x2231c2c7) - 82)).intern() + enabled
					+ new String(expandedLogLabel(1925060705 - 1691657050 + 27)).intern() + expanded);
			// Without a map, the sorting, filtering, marker and camera steps are all skipped. Only
			// the selection step after this block runs.
			if (map != null) {
				
				Location loc = getCurrentLocation();

				Logger2.d(logTag, new String(locationLogPrefix(121 - 1894679254 ^ 0xad6b9f46)).intern()
						+ (loc != null ? new String(locationPresentText(101491945 - 84882799 - 88)).intern()
								: new String(locationAbsentText((0x277b02b7 ^ 0x64993cc4) + 95)).intern())
						+ new String(locationLogSuffix(-89 - 352373126 ^ 0x9f48569e)).intern());
				// Sorting and the first filter pass need both a list and a location, and they run
				// only when enabled is true.
				if (branches != null && loc != null) {
					if (enabled) {
						
						try {
							// When the arguments carry a MenuData entry whose id equals the built
							// value, the list stays unsorted and the one-shot location refresh is
							// turned off. Otherwise BranchDistances.sortByDistance orders the list
							// around loc.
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

						// Any exception from the sort is swallowed, which leaves the list in its
						// previous order. The filter keys are then tested in order C, B, A, and at
						// most one filter applies.
						if (getArguments() != null) {
							if (getArguments().containsKey(new String(sortFilterCKey(1462810703 - 1280780859 + 42)).intern())) {
								branches = filterExcludingFeatureOne(branches);
							} else if (getArguments().containsKey(new String(sortFilterBKey(1687606274 - 565757879 + 120)).intern())) {
								branches = filterFeatureTwo(branches);
							} else if (getArguments().containsKey(new String(sortFilterAKey((0x3fe4d2b2 ^ 0x474d888e) + 111)).intern())) {
								branches = filterFeatureNineTenTwelve(branches);
							}
						}
						
						// With expanded set, the branch at selectedIndex is shown at once, before
						// the markers are placed.
						if (expanded) {
							if (branches.size() > 0) {
								selectedBranch = branches.get(selectedIndex);
								showBranch(selectedBranch);
							}
						}

					}

				}

				// When expanded, the branch at the selected index wins; otherwise the first selected branch
				for (BranchData bank : branches) {
					// Because of the break, the expanded case reads selectedIndex on the first
					// pass, which needs a non-empty list.
					if (expanded) {
						onSelected = branches.get(selectedIndex);
						break;
					}
					if (bank.isSelected()) {
						onSelected = bank;
						break;
					}
				}
				
				// Second filter pass. Unless the skip key is present, key B and then key A decide
				// whether filterFeatureTwo or filterFeatureNineTenTwelve replaces branches again.
				// These filters also flag their first entry as selected.
				if (getArguments() != null) {
					
					if (getArguments().containsKey(new String(listFilterSkipKey(-5 - 384821994 ^ 0xa786aa80)).intern()) == false) {
						if (getArguments().containsKey(new String(listFilterBKey(1797733233 - -138207427 - 32)).intern())) {
							branches = filterFeatureTwo(branches);
						}
						else if (getArguments().containsKey(new String(listFilterAKey(1585960037 - 10104629 - 109)).intern())) {
							branches = filterFeatureNineTenTwelve(branches);
						}
					}
					
				}
				
				// The list fragment sees branches after both filter passes.
				if (branchListFragment != null) {
					branchListFragment.showResults(branches, true);
				}
				
				
				boolean tablet = Utils.isTablet(getActivity());
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				
				// Markers are built from result, the list read in doInBackground. Reassigning
				// branches above does not change result, but the in-place sort does when both
				// refer to the same list.
				List<BranchData> ba = result;
				
				if (getArguments() != null) {
					// The skip key leaves ba unfiltered. Otherwise key B and then key A choose one
					// filter for the markers.
					if (getArguments().containsKey(new String(markerFilterSkipKey(2185978 + 1273094935 - 127)).intern())) {
					}
					else if (getArguments().containsKey(new String(markerFilterBKey((0x6ba75b13 ^ 0x1566a5b7) - 125)).intern())) {
						ba = filterFeatureTwo(result);
					}
					else if (getArguments().containsKey(new String(markerFilterAKey(-43 - 1530421843 ^ 0xf3508058)).intern())) {
						ba = filterFeatureNineTenTwelve(result);
					}
				}
				
				int markerCount = 0;
				boolean hasMarkers = false;
				// Each pass adds a marker unless the exclude key is present and excludeBranch
				// rejects the branch. Only the first five counted markers go into the bounds. When
				// enabled with a location, after the first one only branches within 1000 m of loc
				// are counted.
				for (BranchData bank : ba) {
					
					if (getArguments() != null) {

						if (getArguments().containsKey(new String(markerExcludeKey(120 - 143207304 ^ 0xe30c9791)).intern())) {
							if (excludeBranch(bank))
								continue;
						}
					}
					
					Marker m = addBranchMarker(bank, onSelected);
					
					
					
					// Markers after the fifth counted one are still drawn; they are only left out
					// of the bounds.
					if (markerCount >= 5)
						continue;
					boolean included = false;
					if (enabled && loc != null) {
						
						// Example with enabled and a location, for branches at 300 m, 2 km and 800
						// m. The first is counted (markerCount goes from 0 to 1). The second is
						// over 1000 m, so it skips the bounds and markerCount stays 1. The third
						// is counted (1 to 2).
						if (markerCount >= 1 && LocationUtils.distanceMeters(bank.getLatitude(), bank.getLongtitude(),
								loc.getLatitude(), loc.getLongitude()) > 1000) {
							continue;
						}
						
						// The first counted branch becomes onSelected when nothing is selected
						// yet, and its info window is opened.
						if (markerCount == 0) {
							if (onSelected == null) {
								onSelected = bank;
							}
							m.showInfoWindow();
							included = true;
						}
					}

					// An included point uses the selected branch's position; on phones it is moved
					// to the point 150 px above that position on screen. Points that are not
					// included use their own coordinates.
					if (included) {
						Projection proj = map.getProjection();
						LatLng latLng = (onSelected != null) ? new LatLng(onSelected.getLatitude(), onSelected.getLongtitude()) : new LatLng(
								bank.getLatitude(), bank.getLongtitude());
						Point pt = proj.toScreenLocation(latLng);
						if (tablet == false)
							builder.include(proj.fromScreenLocation(new Point(pt.x, pt.y - 150)));
						else
							builder.include(proj.fromScreenLocation(new Point(pt.x, pt.y)));
					}
					else
						builder.include(new LatLng(bank.getLatitude(), bank.getLongtitude()));
					markerCount++;
					hasMarkers = true;
				}
				
				// Fallback chain for the area to show: the device location, else the first branch,
				// else defaultLocation.
				LatLng loc2 = (getCurrentLocation() != null) ? new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation()
						.getLongitude()) : ((branches != null && branches.size() > 0) ? new LatLng(branches.get(0).getLatitude(),
						branches.get(0).getLongtitude()) : defaultLocation);
				// Any exception from the camera steps below is swallowed.
				try {
					// Tablet while disabled: center on onSelected at the current zoom, but never
					// below 15. Tablet while enabled: fit the bounds with 100 px padding, or zoom
					// to 15 on the indexed branch when expanded, or on loc2 when there are no
					// markers.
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
								// Example: a camera at zoom 12 moves in at zoom 15, while zoom 17
								// stays 17.
								if (z < 15){
									z = 15;
								}
								map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng2, z));
							}
						}
						else {
							Logger2.verbose(new String(cameraLogTag(638810896 - 310557850 + 66)).intern(), new String(cameraExpandedLabel(20 - 269177501 ^ 0xb0227c60)).intern() + expanded
									+ new String(cameraHasMarkersLabel(2031752460 - 1294578474 + 29)).intern() + hasMarkers
									+ new String(cameraIndexLabel((0x5d367518 ^ 0x76dc0d38) - 50)).intern() + selectedIndex);
							
							// Outside expanded mode the user's area joins the bounds, so both it
							// and the branches fit on screen.
							if (!expanded) builder.include(loc2);
							
							if (hasMarkers) {
								if (expanded) {
									LatLng latLng = new LatLng(branches.get(selectedIndex).getLatitude(), branches.get(
											selectedIndex).getLongtitude());
									map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
									BranchMapFragment.centerMapAbove(map, latLng);
								}
								else
									map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
							}
							else {
								map.animateCamera(CameraUpdateFactory.newLatLngZoom(loc2, 15));
							}
						}

					}
					else if (enabled == false) {
						// Phone while disabled: centerMapAbove is called with the selected branch,
						// and the panel scrolls back to the top.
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
						
						// On phones, expanded mode always counts as having markers, so it zooms to
						// the indexed branch even when no marker was drawn.
						if (expanded) hasMarkers = true;
						else builder.include(loc2);
						
						if (hasMarkers) {
							if (expanded) {
								LatLng latLng = new LatLng(branches.get(selectedIndex).getLatitude(), branches.get(
										selectedIndex).getLongtitude());
								map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
								BranchMapFragment.centerMapAbove(map, latLng);
							}
							else
								map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
						}
						else {
							
							map.animateCamera(CameraUpdateFactory.newLatLngZoom(loc2, 15));
						}
					}
				} catch (Exception e) {
				}

			}

			// A selection found above is flagged, stored and shown. With no selection, and when
			// enabled and not expanded, the panel is reset to placeholders.
			if (onSelected != null) {
				onSelected.setSelected(true);
				selectedBranch = onSelected;
				showBranch(selectedBranch);
				Logger2.info(logTag, new String(selectedLogPrefix((0x11864c64 ^ 0x5e45b552) - 52)).intern() + onSelected.getName());
			} else if (enabled && !expanded) {
				selectedBranch = null;
				clearBranchInfo();
			}
			
			// A non-zero selectedIndex overrides onSelected, so index 0 means no override. When
			// the map exists, its marker is added again with itself as the selected branch.
			if (selectedIndex != 0) {
				selectedBranch = branches.get(selectedIndex);
				selectedBranch.setSelected(true);
				if (map != null)
					addBranchMarker(selectedBranch, selectedBranch);
			}
		}

		/**
		 * Reads the outer field from the background thread and returns that list itself, not a
		 * copy.
		 */
		protected List<BranchData> loadBranches(Void... params) {
			return branches;
		}

		// Builds the characters of an encoded string from the given seed
		private char[] sizeLogPrefix(int seed) {
			char[] chars = new char[48];
			// Rooted at index 16 with the seed. Every other entry derives from it, so each char is
			// the seed's low 16 bits XOR a constant fixed for that index.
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

		private char[] menuDataPresenceKey(int seed) {
			char[] chars = new char[8];
			// Eight chars rooted at index 6. This is the key used to test whether the arguments
			// hold the MenuData entry before it is read.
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

		private char[] phoneOverviewLogTag(int seed) {
			char[] chars = new char[10];
			// Ten chars rooted at index 6, used as the tag for the phone overview camera log.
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

		// its piece is missing from the first commit
		private char[] cameraExpandedLabel(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] cameraHasMarkersLabel(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] cameraIndexLabel(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] cameraLogTag(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] enabledLogLabel(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] expandedLogLabel(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] listFilterAKey(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] listFilterBKey(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] listFilterSkipKey(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] locationLogPrefix(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] locationLogSuffix(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] locationPresentText(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] markerExcludeKey(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] markerFilterAKey(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] markerFilterBKey(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] markerFilterSkipKey(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] menuDataKey(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] menuDataNullCheckKey(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] phoneDetailLogTag(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] phoneDetailLogText(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] phoneNoSelectionText(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] phoneOverviewLogText(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] selectedLogPrefix(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] sortFilterAKey(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] sortFilterBKey(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] sortFilterCKey(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] tabletNoSelectionText(int seed) {
			return new char[0];
		}

		// its piece is missing from the first commit
		private char[] unsortedMenuId(int seed) {
			return new char[0];
		}

		private char[] xorTable29a(int key) {
			char[] result = new char[29];
			// Rooted at index 26: each of the 29 chars is the key's low 16 bits XOR a constant
			// fixed for that index.
			result[26] = (char) (0x1c7b ^ key);
			result[14] = (char) (result[26] ^ 0xa);
			result[15] = (char) (result[14] ^ 0x17);
			result[24] = (char) (result[26] ^ 0x1b);
			result[4] = (char) (result[15] ^ 0x1f);
			result[23] = (char) (result[15] ^ 0x17);
			result[6] = (char) (result[15] ^ 0x1c);
			result[16] = (char) (result[24] ^ 0x2);
			result[27] = (char) (result[24] ^ 0x6);
			result[25] = (char) (result[16] ^ 0x1);
			result[12] = (char) (result[4] ^ 0x32);
			result[3] = (char) (result[16] ^ 0x11);
			result[8] = (char) (result[27] ^ 0x2d);
			result[9] = (char) (result[14] ^ 0x17);
			result[10] = (char) (result[24] ^ 0x19);
			result[28] = (char) (result[9] ^ 0x19);
			result[13] = (char) (result[9] ^ 0x1);
			result[21] = (char) (result[28] ^ 0x34);
			result[11] = (char) (result[9] ^ 0x10);
			result[2] = (char) (result[23] ^ 0x4);
			result[7] = (char) (result[8] ^ 0x2b);
			result[5] = (char) (result[7] ^ 0x11);
			result[18] = (char) (result[25] ^ 0x14);
			result[1] = (char) (result[6] ^ 0x1c);
			result[19] = (char) (result[14] ^ 0x0);
			result[17] = (char) (result[24] ^ 0x1d);
			result[20] = (char) (result[12] ^ 0x2c);
			result[22] = (char) (result[17] ^ 0x7);
			result[0] = (char) (result[19] ^ 0x3);
			return result;
		}

		private char[] xorTable21(int key) {
			char[] result = new char[21];
			// Rooted at index 13, with 21 chars built by the same XOR chaining.
			result[13] = (char) (0x6197 ^ key);
			result[15] = (char) (result[13] ^ 0x7);
			result[2] = (char) (result[15] ^ 0x1);
			result[10] = (char) (result[2] ^ 0xf);
			result[14] = (char) (result[10] ^ 0x27);
			result[4] = (char) (result[10] ^ 0x0);
			result[16] = (char) (result[10] ^ 0x14);
			result[19] = (char) (result[2] ^ 0x43);
			result[3] = (char) (result[14] ^ 0x23);
			result[17] = (char) (result[13] ^ 0x6);
			result[20] = (char) (result[2] ^ 0x50);
			result[11] = (char) (result[2] ^ 0x0);
			result[8] = (char) (result[3] ^ 0x27);
			result[1] = (char) (result[11] ^ 0x4e);
			result[9] = (char) (result[4] ^ 0x13);
			result[12] = (char) (result[8] ^ 0x21);
			result[7] = (char) (result[19] ^ 0x54);
			result[6] = (char) (result[20] ^ 0x5c);
			result[5] = (char) (result[13] ^ 0x1a);
			result[0] = (char) (result[17] ^ 0x55);
			result[18] = (char) (result[10] ^ 0x5);
			return result;
		}

		private char[] xorTable10a(int key) {
			char[] result = new char[10];
			// Rooted at index 5, with 10 chars. Index 1 equals the root because it is XORed with
			// 0.
			result[5] = (char) (0xffffbef9 ^ key);
			result[2] = (char) (result[5] ^ 0x11);
			result[0] = (char) (result[5] ^ 0xc);
			result[8] = (char) (result[0] ^ 0x8);
			result[1] = (char) (result[5] ^ 0x0);
			result[6] = (char) (result[2] ^ 0x12);
			result[4] = (char) (result[0] ^ 0x19);
			result[7] = (char) (result[5] ^ 0xd);
			result[3] = (char) (result[6] ^ 0x62);
			result[9] = (char) (result[0] ^ 0x19);
			return result;
		}

		private char[] xorTable20(int key) {
			char[] result = new char[20];
			// Rooted at index 5, with 20 chars built by the same XOR chaining.
			result[5] = (char) (0xffffe29c ^ key);
			result[17] = (char) (result[5] ^ 0x17);
			result[13] = (char) (result[17] ^ 0xf);
			result[16] = (char) (result[13] ^ 0xe);
			result[3] = (char) (result[5] ^ 0xb);
			result[11] = (char) (result[13] ^ 0xe);
			result[1] = (char) (result[16] ^ 0xa);
			result[2] = (char) (result[5] ^ 0x18);
			result[7] = (char) (result[3] ^ 0x52);
			result[9] = (char) (result[11] ^ 0x16);
			result[8] = (char) (result[11] ^ 0x2);
			result[12] = (char) (result[5] ^ 0x1a);
			result[0] = (char) (result[3] ^ 0x1c);
			result[4] = (char) (result[13] ^ 0x3);
			result[19] = (char) (result[1] ^ 0x5b);
			result[6] = (char) (result[0] ^ 0x54);
			result[10] = (char) (result[16] ^ 0x23);
			result[14] = (char) (result[9] ^ 0xd);
			result[18] = (char) (result[4] ^ 0x4f);
			result[15] = (char) (result[12] ^ 0xa);
			return result;
		}

		private char[] xorTable23a(int key) {
			char[] result = new char[23];
			// Rooted at index 0, with 23 chars. Index 16 repeats index 9 because it is XORed with
			// 0.
			result[0] = (char) (0xffffa4ad ^ key);
			result[9] = (char) (result[0] ^ 0x1a);
			result[18] = (char) (result[9] ^ 0x2b);
			result[21] = (char) (result[0] ^ 0x2);
			result[22] = (char) (result[21] ^ 0x15);
			result[1] = (char) (result[0] ^ 0xb);
			result[20] = (char) (result[9] ^ 0x1a);
			result[2] = (char) (result[9] ^ 0x15);
			result[8] = (char) (result[9] ^ 0x1d);
			result[3] = (char) (result[8] ^ 0x1b);
			result[4] = (char) (result[8] ^ 0xb);
			result[19] = (char) (result[2] ^ 0xe);
			result[15] = (char) (result[4] ^ 0x3);
			result[16] = (char) (result[9] ^ 0x0);
			result[6] = (char) (result[0] ^ 0x31);
			result[10] = (char) (result[20] ^ 0x6);
			result[14] = (char) (result[20] ^ 0x31);
			result[12] = (char) (result[18] ^ 0x2a);
			result[11] = (char) (result[18] ^ 0x30);
			result[7] = (char) (result[3] ^ 0x5);
			result[5] = (char) (result[4] ^ 0x1b);
			result[17] = (char) (result[11] ^ 0x2);
			result[13] = (char) (result[6] ^ 0x2b);
			return result;
		}

		private char[] xorTable45(int key) {
			char[] result = new char[45];
			// Rooted at index 16, with 45 chars built by the same XOR chaining.
			result[16] = (char) (0xffff8034 ^ key);
			result[18] = (char) (result[16] ^ 0x20);
			result[44] = (char) (result[18] ^ 0x38);
			result[26] = (char) (result[18] ^ 0x74);
			result[1] = (char) (result[16] ^ 0x6);
			result[10] = (char) (result[1] ^ 0x13);
			result[43] = (char) (result[16] ^ 0x18);
			result[33] = (char) (result[10] ^ 0x0);
			result[32] = (char) (result[10] ^ 0x13);
			result[9] = (char) (result[32] ^ 0x0);
			result[22] = (char) (result[18] ^ 0x6e);
			result[4] = (char) (result[1] ^ 0x1c);
			result[41] = (char) (result[10] ^ 0xf);
			result[17] = (char) (result[22] ^ 0x5b);
			result[39] = (char) (result[4] ^ 0x53);
			result[31] = (char) (result[9] ^ 0x30);
			result[24] = (char) (result[16] ^ 0x57);
			result[7] = (char) (result[31] ^ 0x27);
			result[15] = (char) (result[18] ^ 0x35);
			result[42] = (char) (result[33] ^ 0x14);
			result[8] = (char) (result[41] ^ 0x2c);
			result[14] = (char) (result[31] ^ 0x6);
			result[36] = (char) (result[7] ^ 0xd);
			result[25] = (char) (result[16] ^ 0x46);
			result[20] = (char) (result[18] ^ 0x27);
			result[13] = (char) (result[9] ^ 0x1a);
			result[27] = (char) (result[22] ^ 0x54);
			result[6] = (char) (result[33] ^ 0x12);
			result[38] = (char) (result[20] ^ 0x4e);
			result[35] = (char) (result[1] ^ 0x11);
			result[37] = (char) (result[41] ^ 0x4e);
			result[34] = (char) (result[13] ^ 0x6);
			result[11] = (char) (result[18] ^ 0x3a);
			result[12] = (char) (result[35] ^ 0x0);
			result[21] = (char) (result[1] ^ 0x19);
			result[29] = (char) (result[42] ^ 0x14);
			result[0] = (char) (result[7] ^ 0x2a);
			result[40] = (char) (result[15] ^ 0x41);
			result[3] = (char) (result[11] ^ 0xf);
			result[23] = (char) (result[6] ^ 0x53);
			result[5] = (char) (result[36] ^ 0x1);
			result[2] = (char) (result[22] ^ 0x5d);
			result[30] = (char) (result[27] ^ 0x1c);
			result[28] = (char) (result[33] ^ 0x4);
			result[19] = (char) (result[12] ^ 0x2);
			return result;
		}

		private char[] xorTable32(int key) {
			char[] result = new char[32];
			// Rooted at index 0, with 32 chars built by the same XOR chaining.
			result[0] = (char) (0xffffd179 ^ key);
			result[27] = (char) (result[0] ^ 0xb);
			result[25] = (char) (result[0] ^ 0xd);
			result[20] = (char) (result[25] ^ 0x11);
			result[14] = (char) (result[27] ^ 0x20);
			result[13] = (char) (result[0] ^ 0x23);
			result[17] = (char) (result[27] ^ 0xc);
			result[23] = (char) (result[14] ^ 0x26);
			result[29] = (char) (result[23] ^ 0x8);
			result[3] = (char) (result[25] ^ 0x11);
			result[4] = (char) (result[0] ^ 0xc);
			result[8] = (char) (result[23] ^ 0x2d);
			result[6] = (char) (result[25] ^ 0x59);
			result[9] = (char) (result[17] ^ 0x2c);
			result[2] = (char) (result[4] ^ 0x3);
			result[22] = (char) (result[14] ^ 0x2b);
			result[31] = (char) (result[2] ^ 0x5f);
			result[10] = (char) (result[23] ^ 0x22);
			result[18] = (char) (result[6] ^ 0x49);
			result[30] = (char) (result[31] ^ 0x13);
			result[7] = (char) (result[3] ^ 0x52);
			result[11] = (char) (result[8] ^ 0x1c);
			result[5] = (char) (result[27] ^ 0x1c);
			result[24] = (char) (result[25] ^ 0xb);
			result[1] = (char) (result[29] ^ 0xe);
			result[21] = (char) (result[29] ^ 0xa);
			result[19] = (char) (result[0] ^ 0x2c);
			result[12] = (char) (result[24] ^ 0x48);
			result[26] = (char) (result[3] ^ 0x1a);
			result[16] = (char) (result[14] ^ 0x65);
			result[28] = (char) (result[24] ^ 0xb);
			result[15] = (char) (result[27] ^ 0x5e);
			return result;
		}

		private char[] xorTable13(int key) {
			char[] result = new char[13];
			// Rooted at index 7, with 13 chars. Index 8 repeats index 5 because it is XORed with
			// 0.
			result[7] = (char) (0x4eb3 ^ key);
			result[4] = (char) (result[7] ^ 0x1b);
			result[12] = (char) (result[4] ^ 0x9);
			result[6] = (char) (result[12] ^ 0x16);
			result[3] = (char) (result[6] ^ 0x18);
			result[1] = (char) (result[12] ^ 0x9);
			result[5] = (char) (result[3] ^ 0xc);
			result[10] = (char) (result[4] ^ 0x7);
			result[2] = (char) (result[5] ^ 0x9);
			result[8] = (char) (result[5] ^ 0x0);
			result[9] = (char) (result[6] ^ 0x4);
			result[11] = (char) (result[3] ^ 0x7);
			result[0] = (char) (result[11] ^ 0x1);
			return result;
		}

		private char[] xorTable10b(int key) {
			char[] result = new char[10];
			// Rooted at index 7, with 10 chars built by the same XOR chaining.
			result[7] = (char) (0x255a ^ key);
			result[6] = (char) (result[7] ^ 0xb);
			result[8] = (char) (result[7] ^ 0x5);
			result[5] = (char) (result[8] ^ 0x3);
			result[3] = (char) (result[8] ^ 0x6c);
			result[9] = (char) (result[6] ^ 0x7);
			result[0] = (char) (result[9] ^ 0x8);
			result[2] = (char) (result[3] ^ 0x70);
			result[4] = (char) (result[5] ^ 0x2);
			result[1] = (char) (result[9] ^ 0x4);
			return result;
		}

		private char[] xorTable35a(int key) {
			char[] result = new char[35];
			// Rooted at index 4, with 35 chars. Index 12 equals the root because it is XORed with
			// 0.
			result[4] = (char) (0xffffbffc ^ key);
			result[25] = (char) (result[4] ^ 0xe);
			result[22] = (char) (result[4] ^ 0x1f);
			result[29] = (char) (result[22] ^ 0x17);
			result[10] = (char) (result[29] ^ 0xa);
			result[0] = (char) (result[22] ^ 0x14);
			result[12] = (char) (result[4] ^ 0x0);
			result[23] = (char) (result[25] ^ 0x15);
			result[11] = (char) (result[29] ^ 0x8);
			result[8] = (char) (result[0] ^ 0x39);
			result[24] = (char) (result[4] ^ 0x4);
			result[3] = (char) (result[23] ^ 0x11);
			result[19] = (char) (result[12] ^ 0x32);
			result[16] = (char) (result[19] ^ 0x36);
			result[14] = (char) (result[3] ^ 0x15);
			result[34] = (char) (result[22] ^ 0x19);
			result[21] = (char) (result[16] ^ 0xc);
			result[28] = (char) (result[12] ^ 0x3);
			result[6] = (char) (result[0] ^ 0x8);
			result[26] = (char) (result[14] ^ 0x17);
			result[33] = (char) (result[29] ^ 0x17);
			result[9] = (char) (result[4] ^ 0xe);
			result[18] = (char) (result[4] ^ 0x1);
			result[17] = (char) (result[10] ^ 0xe);
			result[27] = (char) (result[11] ^ 0x32);
			result[2] = (char) (result[11] ^ 0xc);
			result[20] = (char) (result[17] ^ 0x12);
			result[5] = (char) (result[8] ^ 0x3a);
			result[1] = (char) (result[27] ^ 0x2d);
			result[13] = (char) (result[6] ^ 0xb);
			result[30] = (char) (result[9] ^ 0x17);
			result[31] = (char) (result[18] ^ 0x1b);
			result[32] = (char) (result[31] ^ 0x18);
			result[15] = (char) (result[24] ^ 0xa);
			result[7] = (char) (result[16] ^ 0x1d);
			return result;
		}

		private char[] xorTable29b(int key) {
			char[] result = new char[29];
			// Rooted at index 10, with 29 chars. Index 4 equals the root and index 15 repeats
			// index 27 because both are XORed with 0.
			result[10] = (char) (0xcae ^ key);
			result[4] = (char) (result[10] ^ 0x0);
			result[2] = (char) (result[10] ^ 0xc);
			result[26] = (char) (result[2] ^ 0xe);
			result[27] = (char) (result[4] ^ 0x1f);
			result[23] = (char) (result[27] ^ 0x17);
			result[15] = (char) (result[27] ^ 0x0);
			result[6] = (char) (result[26] ^ 0x1);
			result[24] = (char) (result[26] ^ 0x1b);
			result[16] = (char) (result[10] ^ 0x1b);
			result[20] = (char) (result[26] ^ 0x1c);
			result[0] = (char) (result[23] ^ 0x3);
			result[18] = (char) (result[24] ^ 0x17);
			result[7] = (char) (result[6] ^ 0x1a);
			result[11] = (char) (result[18] ^ 0x1);
			result[13] = (char) (result[26] ^ 0x1c);
			result[21] = (char) (result[20] ^ 0x2c);
			result[3] = (char) (result[4] ^ 0xa);
			result[12] = (char) (result[18] ^ 0x3c);
			result[9] = (char) (result[10] ^ 0x1f);
			result[8] = (char) (result[15] ^ 0x2d);
			result[28] = (char) (result[10] ^ 0x6);
			result[22] = (char) (result[0] ^ 0x8);
			result[19] = (char) (result[15] ^ 0x17);
			result[1] = (char) (result[22] ^ 0x1c);
			result[14] = (char) (result[27] ^ 0x17);
			result[25] = (char) (result[22] ^ 0x19);
			result[5] = (char) (result[15] ^ 0x17);
			result[17] = (char) (result[24] ^ 0x1d);
			return result;
		}

		private char[] xorTable4(int key) {
			char[] result = new char[4];
			// Rooted at index 1, with 4 chars. Indexes 2 and 3 are equal because both apply the
			// same XOR to index 1.
			result[1] = (char) (0x60ca ^ key);
			result[2] = (char) (result[1] ^ 0x19);
			result[3] = (char) (result[1] ^ 0x19);
			result[0] = (char) (result[3] ^ 0x2);
			return result;
		}

		private char[] xorTable23b(int key) {
			char[] result = new char[23];
			// Rooted at index 4, with 23 chars built by the same XOR chaining.
			result[4] = (char) (0x1db8 ^ key);
			result[13] = (char) (result[4] ^ 0x16);
			result[0] = (char) (result[13] ^ 0x1a);
			result[3] = (char) (result[13] ^ 0x6);
			result[7] = (char) (result[4] ^ 0x15);
			result[6] = (char) (result[3] ^ 0x2d);
			result[9] = (char) (result[7] ^ 0x3);
			result[22] = (char) (result[3] ^ 0xb);
			result[11] = (char) (result[9] ^ 0x1b);
			result[2] = (char) (result[22] ^ 0x18);
			result[10] = (char) (result[13] ^ 0x1c);
			result[17] = (char) (result[13] ^ 0x19);
			result[8] = (char) (result[6] ^ 0x36);
			result[1] = (char) (result[8] ^ 0xc);
			result[16] = (char) (result[22] ^ 0xd);
			result[5] = (char) (result[1] ^ 0x1c);
			result[12] = (char) (result[9] ^ 0x1);
			result[21] = (char) (result[17] ^ 0x1);
			result[20] = (char) (result[13] ^ 0x1a);
			result[19] = (char) (result[13] ^ 0x1b);
			result[15] = (char) (result[12] ^ 0x14);
			result[18] = (char) (result[5] ^ 0x26);
			result[14] = (char) (result[11] ^ 0x30);
			return result;
		}

		private char[] xorTable35b(int key) {
			char[] result = new char[35];
			// Rooted at index 0, with 35 chars built by the same XOR chaining.
			result[0] = (char) (0x3df4 ^ key);
			result[18] = (char) (result[0] ^ 0xa);
			result[34] = (char) (result[0] ^ 0xd);
			result[26] = (char) (result[34] ^ 0xe);
			result[5] = (char) (result[0] ^ 0x3);
			result[17] = (char) (result[5] ^ 0x4);
			result[2] = (char) (result[26] ^ 0x4);
			result[6] = (char) (result[26] ^ 0xb);
			result[1] = (char) (result[34] ^ 0x19);
			result[23] = (char) (result[2] ^ 0x17);
			result[27] = (char) (result[2] ^ 0x3e);
			result[19] = (char) (result[0] ^ 0x39);
			result[33] = (char) (result[26] ^ 0x17);
			result[3] = (char) (result[33] ^ 0x15);
			result[22] = (char) (result[23] ^ 0x4);
			result[29] = (char) (result[34] ^ 0xe);
			result[20] = (char) (result[22] ^ 0x1);
			result[30] = (char) (result[23] ^ 0x2);
			result[4] = (char) (result[23] ^ 0x1b);
			result[13] = (char) (result[0] ^ 0x3);
			result[15] = (char) (result[2] ^ 0x2);
			result[21] = (char) (result[18] ^ 0x9);
			result[14] = (char) (result[21] ^ 0x17);
			result[24] = (char) (result[17] ^ 0x8);
			result[16] = (char) (result[24] ^ 0x0);
			result[28] = (char) (result[26] ^ 0xb);
			result[8] = (char) (result[1] ^ 0x2d);
			result[9] = (char) (result[20] ^ 0x10);
			result[12] = (char) (result[5] ^ 0x8);
			result[25] = (char) (result[0] ^ 0x5);
			result[10] = (char) (result[22] ^ 0x1d);
			result[7] = (char) (result[33] ^ 0x6);
			result[11] = (char) (result[24] ^ 0x4);
			result[32] = (char) (result[10] ^ 0x0);
			result[31] = (char) (result[33] ^ 0x5);
			return result;
		}
	}

	// asynctask to load route in background, then show route in google map
	protected class DirectionsTask extends AsyncTask<String, Void, String> {
		/**
		 * Fetches only the first URL passed to execute, on the background thread; onPostExecute
		 * then draws it on the main thread.
		 */
		@Override
		protected String doInBackground(String... params) {
			return fetchRouteJson(params);	// still in background
		}

		@Override
		protected void onPostExecute(String result) {
			showRoute(result);	// in UI thread
		}

		/**
		 * Returns the fetched body, or data as initialized when fetchUrlContent throws.
		 */
		protected String fetchRouteJson(String... urls) {
			String data = new String(new char[0]).intern();
			try {
				data = fetchUrlContent(urls[0]);
			} catch (Exception e) {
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

		/**
		 * Parses the response with RoutePathParser into routes, each a list of point maps, and
		 * draws a polyline on the map. A parse failure is logged and leaves routes null, which
		 * logs a second message and draws nothing.
		 */
		protected void showRoute(String jsonStr) {
			// The base AsyncTask.onPostExecute does nothing, so this call has no effect.
			super.onPostExecute(jsonStr);
			List<List<HashMap<String, String>>> routes = null;
			try {
				JSONObject jObject = new JSONObject(jsonStr);
				RoutePathParser parser = new RoutePathParser();
				routes = parser.parseRoutes(jObject);
			} catch (Exception e) {
				Logger.log(logTag, new String(buildParseErrorPrefix(120081648 + 229115605 - 86)).intern() + e.getMessage());
			}
			
			if (routes != null) {
				ArrayList<LatLng>			points = null;
				PolylineOptions			polyLineOptions = null;

				// traversing through routes
				for (int i = 0 ; i < routes.size() ; i++) {
					// polyLineOptions is replaced on every pass, so the polyline added below
					// carries only the last route's points.
					points = new ArrayList<LatLng>();
					polyLineOptions = new PolylineOptions();

					List<HashMap<String, String>> segmentList = routes.get(i);
					for (int j = 0 ; j < segmentList.size() ; j++) {
						HashMap<String,String> point = segmentList.get(j);

						// Each point's latitude and longitude are read under two built keys and
						// parsed as doubles.
						double lat = Double.parseDouble(point.get(new String(buildLatitudeKey(26 - 1669351141 ^ 0xc18a276c)).intern()));
						double lng = Double.parseDouble(point.get(new String(buildLongitudeKey(122 - 1819739841 ^ 0xb0eab8c9)).intern()));
						points.add(new LatLng(lat, lng));
					}

					polyLineOptions.addAll(points);
					polyLineOptions.width(10f);
					// The color is a packed ARGB int equal to 0xFF0099DD, which is fully opaque.
					// The width of 10 is in screen pixels.
					polyLineOptions.color(-16737827);
				}
				// Zero routes leave polyLineOptions null, so nothing is drawn and the old route
				// stays.
				if (polyLineOptions != null) {
					if (selectedMarker != null) {
						selectedMarker.remove();
						selectedMarker = null;
					}
					// If the map has been destroyed in the meantime, the old route is still
					// removed but nothing new is drawn.
					if (map != null)
						selectedMarker = map.addPolyline(polyLineOptions);
				}// end if
			} else {
				// Logged when parsing failed or produced no route list.
				Logger.log(logTag, new String(buildMissingRouteMessage(1 - 1539954941 ^ 0xbbd611b2)).intern());
			}// end if
		}

		// builds an obfuscated string from its XOR-chained characters
		private static char[] buildMissingRouteMessage(int mask) {
			char[] c = new char[28];
			// 28 chars rooted at index 7, logged when no routes were parsed.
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
			// Three chars rooted at index 1, used as the map key for a point's latitude.
			c[1] = (char) (0xffff9e38 ^ mask);
			c[0] = (char) (c[1] ^ 0xd);
			c[2] = (char) (c[0] ^ 0x18);
			return c;
		}

		private static char[] buildParseErrorPrefix(int mask) {
			char[] c = new char[67];
			// 67 chars rooted at index 54, used as the prefix of the parse error log, followed by
			// the exception message.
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
			// Three chars rooted at index 2, used as the map key for a point's longitude.
			c[2] = (char) (0x4117 ^ mask);
			c[0] = (char) (c[2] ^ 0xb);
			c[1] = (char) (c[0] ^ 2);
			return c;
		}
	}// end class DirectionsTask
	
	// builds an obfuscated string from its XOR-chained characters
	private char[] xorCharsA(int mask) {
	    char[] c = new char[39];
	    // 39 chars rooted at index 2, using the same XOR scheme as xorCharsB.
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
	    // 39 chars rooted at index 38. With the seed used in configureMap and
	    // initPermissionHelper, it gives the permission that the helper requests.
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
	    // 26 chars rooted at index 6. Indexes 10 and 20 repeat indexes 17 and 12 because both are
	    // XORed with 0.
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
	protected boolean apptValueAvailable;

    // its piece is missing from the first commit
    private char[] decodeChars(int seed) {
        return new char[0];
    }

    // its piece is missing from the first commit
    private char[] unpackChars(int seed) {
        return new char[0];
    }

    /**
     * Sets up the location permission helper for this fragment. When the user grants the
     * permission the branches are loaded again; a denial shows the rationale dialog.
     */
    protected void initPermissionHelper() {
        // Each call builds a new helper and replaces the field.
        branchSelection = new PermissionHelper(getActivity()) {
            // Asks for a single permission, built by xorCharsB with the same seed that
            // configureMap checks first.
            @Override
            public List<String> getRequiredPermissions() {
                return Arrays.asList(new String(xorCharsB(735836253 - -168018299 - 31)).intern());
            }

            // A grant loads the map data straight away through loadMapData.
            @Override
            public void onPermissionsGranted() {
                loadMapData();
            }

            // A denial shows the rationale dialog with false as its argument.
            @Override
            public void onPermissionDenied(String permission) {
                branchSelection.showRationaleDialog(false);
            }

            // onPermissionsRefused takes no action.
            @Override
            public void onPermissionsRefused() {
            }
        };
    }

    /**
     * True for a branch whose id is not among the ids set through setServiceFilters, so that only
     * those branches get a marker.
     */
    protected boolean excludeBranch(BranchData branch) {
        // Example: with bookmarkedIds ["7", "12"], a branch whose bocbranchid is 12 is kept
        // (returns false) and one with 15 is excluded. An empty list excludes every branch.
        return !bookmarkedIds.contains("" + branch.getBocbranchid());
    }
}
