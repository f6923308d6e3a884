/*
 * Shows bank branches on a Google map inside a fragment and puts a pin on the one it picks as
 * nearest. The MapView and GoogleMap are kept in static fields. onCreateView creates the view, and
 * loadMap obtains the map asynchronously, after which moveToDefaultView checks location permission
 * and sets the camera. Once setBranches has supplied a list, fetchBranches starts a
 * BranchLoadTask: it ranks branches by distance on a background thread, then adds one pin on the
 * UI thread and notifies fetchListener. Lifecycle callbacks are forwarded to the MapView, and the
 * map is released when the view or the fragment is destroyed.
 */
package com.brilalix.com.fragment.branch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.R;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.util.LocationUtils;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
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

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BranchMapFragment extends Fragment {

    /**
     * Camera target in degrees (latitude, longitude) that moveToDefaultView shows at zoom 12
     * before any branch is loaded.
     */
    private static final LatLng defaultCenter = new LatLng(22.35411834716797, 114.17076110839844);
    /**
     * Set only through setBranches, which keeps the caller's reference. BranchLoadTask sorts this
     * same list in place, so the caller sees the new order. fetchBranches does nothing while the
     * list is null or empty.
     */
    private List<BranchData> branches;
    /**
     * Static, so it is shared by every instance of this fragment. onCreateView sets it and
     * releaseMap destroys it and sets it to null.
     */
    public static MapView mapView;
    /**
     * Static and shared like mapView. onMapReady sets it, and releaseMap clears it, which lets
     * loadMap ask for a fresh map.
     */
    public static GoogleMap googleMap;
    /**
     * The task most recently started by fetchBranches. It is static so that the next fetch, or
     * onDestroy, can cancel it.
     */
    public static AsyncTask<Location, Void, BranchData> loadTask;
    /**
     * Non-null while a load is in progress. fetchBranches will not start another load until
     * showBranchOnMap sets it back to null. The cancel paths reset it themselves, because a
     * cancelled AsyncTask runs onCancelled instead of onPostExecute.
     */
    AsyncTask<Location, Void, BranchData> pendingTask;
    /**
     * Kept between fetches and reused when getCurrentLocation throws. If it is still null, the
     * task skips sorting and takes the first branch as it stands.
     */
    Location lastLocation = null;

    /**
     * Called on the UI thread at the end of showBranchOnMap whenever a non-null branch arrives,
     * even if no marker was added.
     */
    public BranchFetchListener fetchListener;
    public interface BranchFetchListener {
        void onBranchFetched();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_branch_map, container, false);
        mapView = (MapView) v.findViewById(R.id.map);
        // A MapView needs each lifecycle event forwarded to it. onCreate has to come first, before
        // loadMap calls getMapAsync on it.
        mapView.onCreate(savedInstanceState);
        mapView.setClickable(false);
        mapView.setLongClickable(false);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map is delivered later through onMapReady, which does not call fetchBranches. So the
        // fetch here only runs if a static googleMap is already set and branches were supplied.
        loadMap();
        fetchBranches();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mapView) {
            // Forward resume to the MapView, then ask again for a map in case releaseMap cleared
            // the static field since the last resume.
            mapView.onResume();
        }
        loadMap();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This code matches the one passed to requestPermissions in moveToDefaultView. Whatever
        // the user chose, moveToDefaultView runs again and checks the permissions afresh.
        if (requestCode == 62623) {
            moveToDefaultView();
        }
    }

    /**
     * Does nothing until googleMap is set. A permission request is made only when neither checked
     * permission is granted, so one granted permission is enough to go on. After that it moves the
     * camera to defaultCenter, logging any failure, and switches on the my-location layer while
     * turning off its button, the indoor level picker, zoom gestures and the compass. Those UI
     * settings are applied even when the camera move threw.
     */
    public void moveToDefaultView() {
        if ( googleMap != null) {
            // Each permission name is built at call time by a builder method from an int key. The
            // result is compared against PERMISSION_GRANTED.
            if (ActivityCompat.checkSelfPermission( getContext(), new String(firstPermissionToCheck(679790438 + 673730504 - 123)).intern()) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission( getContext(), new String(secondPermissionToCheck(118349485 - -287843420 - 71)).intern()) != PackageManager.PERMISSION_GRANTED) {
                // Asks for the two names from the two request builders under code 62623. The
                // result arrives in onRequestPermissionsResult.
                requestPermissions(new String[]{new String(firstPermissionToRequest(1478684294 - 603775627 - 10)).intern(), new String(secondPermissionToRequest(2061018941 - 2049729542 - 104)).intern()},
                        62623);
                // Returning here keeps setMyLocationEnabled from running without a location
                // permission, since that call throws SecurityException when neither is granted.
                return;
            }
            try {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultCenter, 12.0F));
            }catch (Exception e){
                // Builds a fixed 31-character message one char at a time: the first from two
                // constants by XOR, every later one by XOR with one already built. The message is
                // logged with the exception appended.
                char[] cs = new char[31];
                cs[18] = (char) (0xffffe626 ^ 0xffffe64b);
                cs[29] = (char) (cs[18] ^ 0x43);
                cs[10] = (char) (cs[18] ^ 8);
                cs[23] = (char) (cs[10] ^ 3);
                cs[30] = (char) (cs[23] ^ 0x46);
                cs[22] = (char) (cs[23] ^ 0x46);
                cs[12] = (char) (cs[30] ^ 0x4d);
                cs[5] = (char) (cs[10] ^ 2);
                cs[17] = (char) (cs[29] ^ 0x4f);
                cs[3] = (char) (cs[22] ^ 0x45);
                cs[19] = (char) (cs[10] ^ 0);
                cs[16] = (char) (cs[5] ^ 4);
                cs[28] = (char) (cs[17] ^ 5);
                cs[6] = (char) (cs[16] ^ 0xc);
                cs[13] = (char) (cs[17] ^ 0);
                cs[14] = (char) (cs[10] ^ 0x15);
                cs[15] = (char) (cs[6] ^ 0x4f);
                cs[11] = (char) (cs[5] ^ 0x47);
                cs[7] = (char) (cs[22] ^ 0x4f);
                cs[9] = (char) (cs[18] ^ 1);
                cs[4] = (char) (cs[19] ^ 0x45);
                cs[27] = (char) (cs[6] ^ 0xa);
                cs[25] = (char) (cs[17] ^ 8);
                cs[8] = (char) (cs[29] ^ 0x49);
                cs[21] = (char) (cs[11] ^ 0x41);
                cs[24] = (char) (cs[22] ^ 0x41);
                cs[20] = (char) (cs[13] ^ 0x13);
                cs[0] = (char) (cs[4] ^ 0x4d);
                cs[2] = (char) (cs[25] ^ 0x1f);
                cs[1] = (char) (cs[9] ^ 3);
                cs[26] = (char) (cs[13] ^ 0xd);
                Logger2.error(AppConfig.logPath, new String(cs).intern() + e);
            }
            // Shows the user's position dot without its recenter button. Zoom gestures are
            // disabled, and since onMapReady also hides the zoom controls, the user cannot change
            // the zoom level.
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
            googleMap.getUiSettings().setZoomGesturesEnabled(false);
            googleMap.getUiSettings().setCompassEnabled(false);
        }
    }

    public void loadMap() {
        // Once googleMap is set, later calls from onResume skip this. A new map is fetched only
        // after onDestroyView or onDestroy has cleared the static field.
        if (null == googleMap && null != mapView) {
            mapView.getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap googleMap1) {
                    // The static field has to be set before moveToDefaultView runs below, because
                    // that method reads googleMap rather than the callback parameter.
                    googleMap = googleMap1;
                    // Initialises the maps library with the activity so that
                    // BitmapDescriptorFactory can be used later in showBranchOnMap.
                    MapsInitializer.initialize(getActivity());

                    if (null != googleMap) {
                        googleMap.getUiSettings().setZoomControlsEnabled(false);
                    }

                    // The custom info window is used only when Utils.useCustomInfoWindow allows
                    // it. Otherwise the map's default info window is used.
                    if (null != googleMap && Utils.useCustomInfoWindow(getActivity())) {
                        googleMap.setInfoWindowAdapter(infoWindowAdapter);
                    }

                    moveToDefaultView();
                }

            });
        }
    }

    @Override
    public void onPause() {
        // The MapView is paused before super.onPause, mirroring onResume, where it resumes after
        // super.
        if (null != mapView) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Releases the map while the view still exists. loadMap in the next onResume then gets a
        // new map for the new view.
        releaseMap();
        super.onDestroyView();
    }

    /** Releases the map objects and nulls the static fields, so that loadMap asks for a new map. */
    private void releaseMap() {
        // clear removes every marker added by showBranchOnMap before the reference is dropped.
        if (null != googleMap) {
            googleMap.clear();
            googleMap = null;
        }
        if (null != mapView) {
            // onDestroy is forwarded only once per MapView, because the field is set to null right
            // after. A second releaseMap call from onDestroy then finds nothing to release.
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Override
    public void onDestroy() {
        releaseMap();
        // cancel(true) may interrupt the background thread. Both task fields are reset so that a
        // later fetchBranches on a new instance is not blocked.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
            pendingTask = null;
        }

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its own state into the same bundle it later receives in onCreate.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Four conditions must all hold: branches supplied and non-empty, a map, and no load in
     * progress. For example, two calls in quick succession start one task, because the second sees
     * pendingTask still set until showBranchOnMap clears it.
     */
    public void fetchBranches() {
        if (null != branches && !branches.isEmpty() && null != googleMap && pendingTask == null) {
            // Removes the previous pin, so each fetch leaves a single branch marker on the map.
            googleMap.clear();

            try {
                // A throw here keeps lastLocation unchanged. The finally block still starts a task
                // with that earlier value.
                lastLocation = getCurrentLocation();
            } catch (Exception ex) {
                // keep the previously known location
            } finally {
                // Any earlier task is cancelled first, so that only one task at a time can place a
                // pin.
                if (loadTask != null) {
                    loadTask.cancel(true);
                    loadTask = null;
                    pendingTask = null;
                }
                pendingTask = new BranchLoadTask();
                // AsyncTask.execute runs on the shared serial executor. The location is passed as
                // params[0].
                pendingTask.execute(lastLocation);
                // Stored in the static field so that the next fetch or onDestroy can cancel it.
                loadTask = pendingTask;
            }
        }
    }

    private boolean isAtm(BranchData branch) {
        // Anything not flagged as a branch counts as an ATM and gets the ATM pin in
        // showBranchOnMap.
        return !branch.isBranch();
    }

    /**
     * Uses the map's my-location fix when the layer is enabled and has a position. Otherwise it
     * falls back to LocationUtils.getLastLocation for the activity. Either source may yield null.
     */
    private Location getCurrentLocation() {
        Location myLoc = null;
        Location currentLocation = null;
        if (googleMap!= null && googleMap.isMyLocationEnabled() && googleMap.getMyLocation() != null) {
            myLoc = googleMap.getMyLocation();
            return myLoc;
        }else{
            currentLocation = LocationUtils.getLastLocation(getActivity());
            return currentLocation;
        }
    }

    public void setBranches(List<BranchData> branches) {
        // Keeps the given list rather than a copy. It must be called before fetchBranches, which
        // ignores a null or empty list.
        this.branches = branches;
    }

    public void setOnBranchFetchListener(BranchFetchListener listener) {
        this.fetchListener = listener;
    }

    /**
     * Used only when onMapReady installs it. getInfoWindow returns a complete view, so the map
     * draws that view in place of its default frame and never calls getInfoContents.
     */
    private GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {

            LayoutInflater inflater = LayoutInflater.from(getActivity());

            // Inflated with no parent, because the map draws the returned view as an image rather
            // than adding it to a layout.
            View infoWindow = inflater.inflate(R.layout.layout_branch_map_info_content, null);
            TextView title = (TextView) infoWindow.findViewById(R.id.title);
            title.setText(marker.getTitle());

            TextView snippet = (TextView) infoWindow.findViewById(R.id.snippet);
            snippet.setText(marker.getSnippet());

            return infoWindow;
        }
    };

    /**
     * doInBackground runs on a worker thread and onPostExecute on the UI thread. Both reach into
     * the enclosing fragment's branches, googleMap and fetchListener.
     */
    class BranchLoadTask extends AsyncTask<Location, Void, BranchData> {
        @Override
        protected BranchData doInBackground(Location... params) {
            return loadNearestBranch(params);
        }

        @Override
        protected void onPostExecute(BranchData branch) {
            showBranchOnMap(branch);
        }

        protected BranchData loadNearestBranch(Location... params) {
            // Takes the first entry as the default result, so a null map or null location returns
            // the list's current first branch unsorted.
            BranchData branchData = branches.get(0);
            Location currentLoc = params[0];

            if (null == googleMap) {
                return branchData;
            }

            if (branches != null && currentLoc != null) {
                // Distances are refreshed from the activity by BranchDistances, not from
                // currentLoc. The location argument only decides whether this step and the sort
                // run.
                BranchDistances.updateDistances(getActivity(), branches);
                try {
                    // Sorts ascending by distance. For example, distances 2.5, 0.8 and 1.1 give
                    // the order 0.8, 1.1, 2.5, so the 0.8 branch ends up at index 0.
                    Collections.sort(branches, new Comparator<BranchData>() {
                        @Override
                        public int compare(BranchData b1, BranchData b2) {
                            return compareDistances(b1, b2);
                        }
                        public int compareDistances(BranchData b1, BranchData b2) {
                            // Float.compare puts NaN after every number, so a branch with an
                            // unknown distance that yields NaN sinks to the end.
                            return Float.compare(b1.getDistanceFloat(), b2.getDistanceFloat());
                        }
                    });
                }catch (Exception e){
                    // Another fixed 31-character message, built by chained XOR from one seed, and
                    // logged with the sort exception appended.
                    char[] cs = new char[31];
                    cs[7] = (char) (0xfffffa24 ^ 0xfffffa4c);
                    cs[1] = (char) (cs[7] ^ 0x1a);
                    cs[2] = (char) (cs[7] ^ 0x1a);
                    cs[14] = (char) (cs[2] ^ 6);
                    cs[10] = (char) (cs[1] ^ 0x52);
                    cs[18] = (char) (cs[10] ^ 0);
                    cs[27] = (char) (cs[1] ^ 0x1b);
                    cs[24] = (char) (cs[7] ^ 0);
                    cs[12] = (char) (cs[18] ^ 0x4f);
                    cs[26] = (char) (cs[18] ^ 0x4c);
                    cs[17] = (char) (cs[7] ^ 0xf);
                    cs[11] = (char) (cs[12] ^ 0x1c);
                    cs[22] = (char) (cs[2] ^ 0x1c);
                    cs[8] = (char) (cs[24] ^ 0xd);
                    cs[19] = (char) (cs[2] ^ 0x10);
                    cs[21] = (char) (cs[12] ^ 0xe);
                    cs[16] = (char) (cs[14] ^ 0x1a);
                    cs[6] = (char) (cs[18] ^ 0x57);
                    cs[3] = (char) (cs[16] ^ 1);
                    cs[20] = (char) (cs[14] ^ 6);
                    cs[0] = (char) (cs[2] ^ 0x37);
                    cs[4] = (char) (cs[24] ^ 0x1a);
                    cs[25] = (char) (cs[26] ^ 0x4c);
                    cs[30] = (char) (cs[26] ^ 0x56);
                    cs[15] = (char) (cs[18] ^ 0x49);
                    cs[13] = (char) (cs[25] ^ 0x52);
                    cs[5] = (char) (cs[22] ^ 0x4e);
                    cs[9] = (char) (cs[17] ^ 9);
                    cs[29] = (char) (cs[0] ^ 0x31);
                    cs[23] = (char) (cs[19] ^ 1);
                    cs[28] = (char) (cs[2] ^ 1);
                    Logger2.error(AppConfig.logPath, new String(cs).intern() + e);
                }
            }
            // Index 0 is read again, because the sort may have moved a different branch to the
            // front.
            branchData = branches.get(0);
            return branchData;
        }

        /**
         * Runs on the UI thread with the task's result. A null result returns at once, before the
         * listener call and before pendingTask is reset.
         */
        protected void showBranchOnMap(BranchData nearestBranch) {
            if (nearestBranch == null) {
                return;
            }

            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            boundsBuilder.include(new LatLng(nearestBranch.getLatitude(), nearestBranch.getLongtitude()));

            // Builds a fixed 13-character resource-name prefix by chained XOR. AppConfig.bankId is
            // appended to pick the branch pin drawable.
            char[] cs = new char[13];
            cs[9] = (char) (0xffff9004 ^ 0xffff9065);
            cs[5] = (char) (cs[9] ^ 8);
            cs[0] = (char) (cs[9] ^ 0xc);
            cs[4] = (char) (cs[9] ^ 0x11);
            cs[3] = (char) (cs[0] ^ 0x32);
            cs[8] = (char) (cs[0] ^ 0xf);
            cs[10] = (char) (cs[0] ^ 3);
            cs[1] = (char) (cs[10] ^ 0xf);
            cs[7] = (char) (cs[10] ^ 0x31);
            cs[11] = (char) (cs[7] ^ 0x34);
            cs[12] = (char) (cs[9] ^ 0x3e);
            cs[6] = (char) (cs[8] ^ 0xc);
            cs[2] = (char) (cs[6] ^ 0x1e);
            int pinRes = Utils.getResourceId(new String(cs).intern() + AppConfig.bankId);

            // ATMs always use the ATM drawable, regardless of the lookup above.
            if (isAtm(nearestBranch)) {
                pinRes = R.drawable.map_pin_atm;
            }
            // A resource id of 0 means the lookup found nothing. In that case neither the marker
            // nor the camera move happens, but the listener below still fires.
            if( googleMap != null && pinRes != 0) {
                googleMap.addMarker(new MarkerOptions().position(new LatLng(nearestBranch.getLatitude(), nearestBranch.getLongtitude()))
                        .icon(BitmapDescriptorFactory.fromResource(pinRes)));
                try {
                    LatLng location;
                    // The camera centres on the user's position if known, otherwise on the branch,
                    // at zoom 15, which is closer than the default view's 12.
                    Location myLoc = getCurrentLocation();
                    if (myLoc != null) {
                        location = new LatLng(myLoc.getLatitude(), myLoc
                                .getLongitude());
                    } else {
                        location = new LatLng(nearestBranch.getLatitude(), nearestBranch.getLongtitude());
                    }

                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15.0F));
                } catch (Exception e) {
                    // moving the camera is best effort
                }
            }
            // Lets the host react once the load finishes, for example to update its own views.
            if (fetchListener != null) {
                fetchListener.onBranchFetched();
            }
            // Clearing this allows the next fetchBranches call to start a new task.
            pendingTask = null;
        }
    }

    /**
     * Static, and takes a Context, so it can be used without a fragment instance. The map-data
     * label always gets its text. The terms label is always underlined, but it is made clickable
     * only when mapLoadSuccess is true.
     */
    public static void bindLabels(final Context context, TextView mapDataLabel, TextView termsLabel, boolean mapLoadSuccess) {
    	if (mapDataLabel != null) {
    		mapDataLabel.setText(context.getString(R.string.label_map_data));
    	}
        if (termsLabel != null) {
            if (mapLoadSuccess) {
                termsLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url;
                        // The variant is checked at click time, not when bindLabels runs. Each of
                        // the three branches builds its own fixed 57-character string by chained
                        // XOR from one seed and uses it as the link.
                        if (Utils.isPrimaryVariant()) {
                            char[] cs = new char[57];
                            cs[12] = (char) (0x1b23 ^ 0x1b44);
                            cs[33] = (char) (cs[12] ^ 0x38);
                            cs[10] = (char) (cs[12] ^ 0x10);
                            cs[9] = (char) (cs[33] ^ 0x28);
                            cs[20] = (char) (cs[33] ^ 0x30);
                            cs[40] = (char) (cs[9] ^ 7);
                            cs[36] = (char) (cs[33] ^ 0x70);
                            cs[49] = (char) (cs[40] ^ 0x11);
                            cs[38] = (char) (cs[12] ^ 2);
                            cs[30] = (char) (cs[9] ^ 0x5a);
                            cs[50] = (char) (cs[10] ^ 7);
                            cs[29] = (char) (cs[40] ^ 0x18);
                            cs[32] = (char) (cs[12] ^ 0x2c);
                            cs[3] = (char) (cs[20] ^ 0x1f);
                            cs[39] = (char) (cs[3] ^ 0x1c);
                            cs[47] = (char) (cs[30] ^ 0x72);
                            cs[23] = (char) (cs[10] ^ 0x1e);
                            cs[48] = (char) (cs[38] ^ 8);
                            cs[16] = (char) (cs[10] ^ 0x1b);
                            cs[53] = (char) (cs[48] ^ 5);
                            cs[17] = (char) (cs[29] ^ 0xd);
                            cs[44] = (char) (cs[48] ^ 0x1f);
                            cs[45] = (char) (cs[16] ^ 1);
                            cs[24] = (char) (cs[48] ^ 3);
                            cs[28] = (char) (cs[36] ^ 0x55);
                            cs[37] = (char) (cs[12] ^ 0xf);
                            cs[21] = (char) (cs[28] ^ 0x17);
                            cs[56] = (char) (cs[9] ^ 0x1b);
                            cs[52] = (char) (cs[16] ^ 0x42);
                            cs[41] = (char) (cs[32] ^ 0x64);
                            cs[11] = (char) (cs[36] ^ 1);
                            cs[43] = (char) (cs[49] ^ 4);
                            cs[31] = (char) (cs[53] ^ 0x20);
                            cs[18] = (char) (cs[39] ^ 0x42);
                            cs[4] = (char) (cs[12] ^ 0x14);
                            cs[8] = (char) (cs[44] ^ 5);
                            cs[25] = (char) (cs[8] ^ 3);
                            cs[14] = (char) (cs[36] ^ 0x40);
                            cs[0] = (char) (cs[50] ^ 0x18);
                            cs[42] = (char) (cs[36] ^ 0x5b);
                            cs[1] = (char) (cs[33] ^ 0x2b);
                            cs[13] = (char) (cs[24] ^ 1);
                            cs[26] = (char) (cs[18] ^ 0x42);
                            cs[7] = (char) (cs[3] ^ 0x5f);
                            cs[5] = (char) (cs[14] ^ 0x55);
                            cs[46] = (char) (cs[10] ^ 4);
                            cs[6] = (char) (cs[47] ^ 0x70);
                            cs[19] = (char) (cs[9] ^ 0x14);
                            cs[55] = (char) (cs[14] ^ 2);
                            cs[54] = (char) (cs[26] ^ 0x18);
                            cs[51] = (char) (cs[38] ^ 0x16);
                            cs[27] = (char) (cs[50] ^ 0x5f);
                            cs[35] = (char) (cs[3] ^ 0x23);
                            cs[22] = (char) (cs[52] ^ 1);
                            cs[2] = (char) (cs[33] ^ 0x2b);
                            cs[34] = (char) (cs[19] ^ 0x36);
                            cs[15] = (char) (cs[30] ^ 0x4a);
                            url = new String(cs).intern();
                        } else if (Utils.isSecondaryVariant()) {
                            char[] cs = new char[57];
                            cs[2] = (char) (0xe23 ^ 0xe57);
                            cs[16] = (char) (cs[2] ^ 0x18);
                            cs[7] = (char) (cs[16] ^ 0x43);
                            cs[43] = (char) (cs[2] ^ 0x11);
                            cs[27] = (char) (cs[16] ^ 0x43);
                            cs[31] = (char) (cs[2] ^ 0x33);
                            cs[53] = (char) (cs[7] ^ 0x47);
                            cs[41] = (char) (cs[27] ^ 0);
                            cs[39] = (char) (cs[41] ^ 0x43);
                            cs[45] = (char) (cs[16] ^ 1);
                            cs[54] = (char) (cs[31] ^ 0x33);
                            cs[26] = (char) (cs[54] ^ 0x18);
                            cs[40] = (char) (cs[53] ^ 0x18);
                            cs[48] = (char) (cs[45] ^ 0);
                            cs[35] = (char) (cs[31] ^ 0x14);
                            cs[49] = (char) (cs[7] ^ 0x4e);
                            cs[37] = (char) (cs[35] ^ 0x3b);
                            cs[3] = (char) (cs[43] ^ 0x15);
                            cs[13] = (char) (cs[41] ^ 0x40);
                            cs[10] = (char) (cs[3] ^ 7);
                            cs[0] = (char) (cs[27] ^ 0x47);
                            cs[29] = (char) (cs[41] ^ 0x41);
                            cs[34] = (char) (cs[10] ^ 0x22);
                            cs[25] = (char) (cs[29] ^ 0x1a);
                            cs[4] = (char) (cs[27] ^ 0x5c);
                            cs[23] = (char) (cs[10] ^ 0x1e);
                            cs[22] = (char) (cs[16] ^ 0x43);
                            cs[51] = (char) (cs[22] ^ 0x5c);
                            cs[44] = (char) (cs[16] ^ 0x1e);
                            cs[47] = (char) (cs[34] ^ 0xa);
                            cs[15] = (char) (cs[13] ^ 8);
                            cs[55] = (char) (cs[47] ^ 0x32);
                            cs[42] = (char) (cs[0] ^ 0x1c);
                            cs[8] = (char) (cs[4] ^ 4);
                            cs[12] = (char) (cs[10] ^ 0x10);
                            cs[18] = (char) (cs[13] ^ 0x41);
                            cs[36] = (char) (cs[22] ^ 0);
                            cs[38] = (char) (cs[55] ^ 8);
                            cs[50] = (char) (cs[43] ^ 0x15);
                            cs[6] = (char) (cs[31] ^ 0x68);
                            cs[5] = (char) (cs[49] ^ 0x5b);
                            cs[52] = (char) (cs[55] ^ 0x43);
                            cs[19] = (char) (cs[0] ^ 0xb);
                            cs[17] = (char) (cs[55] ^ 8);
                            cs[24] = (char) (cs[10] ^ 0x19);
                            cs[14] = (char) (cs[36] ^ 0x40);
                            cs[30] = (char) (cs[17] ^ 0x48);
                            cs[33] = (char) (cs[42] ^ 0x2b);
                            cs[1] = (char) (cs[14] ^ 0x1b);
                            cs[28] = (char) (cs[19] ^ 6);
                            cs[20] = (char) (cs[52] ^ 0x41);
                            cs[46] = (char) (cs[23] ^ 0x1a);
                            cs[32] = (char) (cs[37] ^ 0x2a);
                            cs[11] = (char) (cs[2] ^ 0x5a);
                            cs[9] = (char) (cs[38] ^ 0x12);
                            cs[56] = (char) (cs[45] ^ 1);
                            cs[21] = (char) (cs[56] ^ 1);
                            url = new String(cs).intern();
                        } else {
                            char[] cs = new char[57];
                            cs[52] = (char) (0x25c3 ^ 0x25ed);
                            cs[31] = (char) (cs[52] ^ 0x6d);
                            cs[37] = (char) (cs[52] ^ 0x46);
                            cs[30] = (char) (cs[37] ^ 0x45);
                            cs[45] = (char) (cs[30] ^ 0x40);
                            cs[49] = (char) (cs[30] ^ 0x4c);
                            cs[21] = (char) (cs[31] ^ 0x2e);
                            cs[10] = (char) (cs[21] ^ 0x1a);
                            cs[36] = (char) (cs[37] ^ 0x47);
                            cs[43] = (char) (cs[36] ^ 0x4a);
                            cs[40] = (char) (cs[43] ^ 0x15);
                            cs[14] = (char) (cs[10] ^ 0x18);
                            cs[29] = (char) (cs[30] ^ 0x45);
                            cs[24] = (char) (cs[29] ^ 6);
                            cs[28] = (char) (cs[21] ^ 0x17);
                            cs[22] = (char) (cs[31] ^ 0x6c);
                            cs[46] = (char) (cs[43] ^ 0x16);
                            cs[33] = (char) (cs[14] ^ 0x30);
                            cs[56] = (char) (cs[40] ^ 0x1c);
                            cs[41] = (char) (cs[37] ^ 0x47);
                            cs[15] = (char) (cs[36] ^ 0x48);
                            cs[48] = (char) (cs[49] ^ 0xc);
                            cs[8] = (char) (cs[22] ^ 0x58);
                            cs[11] = (char) (cs[48] ^ 0x43);
                            cs[42] = (char) (cs[10] ^ 3);
                            cs[6] = (char) (cs[10] ^ 0x58);
                            cs[17] = (char) (cs[46] ^ 0x16);
                            cs[4] = (char) (cs[21] ^ 0x1e);
                            cs[55] = (char) (cs[30] ^ 0x40);
                            cs[32] = (char) (cs[43] ^ 0x2b);
                            cs[13] = (char) (cs[11] ^ 0x41);
                            cs[25] = (char) (cs[45] ^ 0x19);
                            cs[27] = (char) (cs[41] ^ 0);
                            cs[16] = (char) (cs[41] ^ 0x43);
                            cs[18] = (char) (cs[33] ^ 0x71);
                            cs[12] = (char) (cs[37] ^ 0xf);
                            cs[47] = (char) (cs[27] ^ 0x70);
                            cs[34] = (char) (cs[11] ^ 0x7b);
                            cs[9] = (char) (cs[21] ^ 0x1a);
                            cs[0] = (char) (cs[28] ^ 0x12);
                            cs[2] = (char) (cs[13] ^ 0x1b);
                            cs[44] = (char) (cs[8] ^ 5);
                            cs[38] = (char) (cs[44] ^ 0x17);
                            cs[23] = (char) (cs[16] ^ 5);
                            cs[19] = (char) (cs[33] ^ 0x3c);
                            cs[51] = (char) (cs[25] ^ 7);
                            cs[39] = (char) (cs[24] ^ 2);
                            cs[26] = (char) (cs[28] ^ 0x16);
                            cs[7] = (char) (cs[26] ^ 0x43);
                            cs[54] = (char) (cs[11] ^ 0x5a);
                            cs[1] = (char) (cs[22] ^ 0x5b);
                            cs[50] = (char) (cs[0] ^ 0x18);
                            cs[5] = (char) (cs[14] ^ 0x55);
                            cs[35] = (char) (cs[0] ^ 0x3b);
                            cs[20] = (char) (cs[32] ^ 0x21);
                            cs[3] = (char) (cs[56] ^ 0x1c);
                            cs[53] = (char) (cs[8] ^ 0x1f);
                            url = new String(cs).intern();
                        }
                        // Builds the intent action from the fixed key below.
                        char[] cs = decodeIntentAction(48908557 + 1342006408 + 5);
                        String action = new String(cs).intern();
                        // Uri.parse does not check the string; a malformed link surfaces only when
                        // startActivity looks for a handler.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(action, uri);
                        // Started through the Context passed to bindLabels, which the listener
                        // holds for as long as the label keeps it.
                        context.startActivity(intent);
                    }

                    // Builds the action of the intent that opens the terms link
                    private char[] decodeIntentAction(int key) {
                        // The first character is a constant XOR the key, and each other character
                        // is derived from one already built. Any change to the key therefore
                        // changes the whole 26-character result.
                        char[] cs = new char[26];
                        cs[14] = (char) (0xffffadb4 ^ key);
                        cs[8] = (char) (cs[14] ^ 0x47);
                        cs[21] = (char) (cs[14] ^ 0);
                        cs[25] = (char) (cs[8] ^ 0x3e);
                        cs[0] = (char) (cs[25] ^ 0x36);
                        cs[9] = (char) (cs[8] ^ 7);
                        cs[11] = (char) (cs[0] ^ 4);
                        cs[6] = (char) (cs[8] ^ 0xd);
                        cs[4] = (char) (cs[8] ^ 6);
                        cs[13] = (char) (cs[0] ^ 0x15);
                        cs[2] = (char) (cs[25] ^ 0x33);
                        cs[3] = (char) (cs[0] ^ 0x13);
                        cs[17] = (char) (cs[2] ^ 0x10);
                        cs[16] = (char) (cs[8] ^ 0xa);
                        cs[23] = (char) (cs[25] ^ 0x1e);
                        cs[18] = (char) (cs[8] ^ 0);
                        cs[12] = (char) (cs[3] ^ 0x1c);
                        cs[20] = (char) (cs[17] ^ 0x1a);
                        cs[7] = (char) (cs[25] ^ 0x79);
                        cs[22] = (char) (cs[12] ^ 0x38);
                        cs[15] = (char) (cs[20] ^ 0xf);
                        cs[1] = (char) (cs[3] ^ 0x1c);
                        cs[24] = (char) (cs[13] ^ 0x31);
                        cs[5] = (char) (cs[17] ^ 0x1d);
                        cs[19] = (char) (cs[5] ^ 6);
                        cs[10] = (char) (cs[25] ^ 0x23);
                        return cs;
                    }
                });
            }
            // The underline covers the whole label text, from 0 to length, whether or not a click
            // listener was attached above.
            SpannableString ss = new SpannableString(context.getString(R.string.label_terms));
            ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
            termsLabel.setText(ss);
        }
    }

    /**
     * Projects latlng to screen pixels, moves the point 150 px up, and animates there over 300 ms
     * with no callback. For example, a point drawn at (540, 900) makes the camera centre on what
     * is drawn at (540, 750), so the given position then appears 150 px below the centre. Does
     * nothing if the map is null.
     */
    public static void centerMapAbove(GoogleMap googleMap, LatLng latlng) {
        if (googleMap != null) {
            Projection projection = googleMap.getProjection();
            Point center = projection.toScreenLocation(latlng);
            // Animate to the point 150 px above the given position
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(projection.fromScreenLocation(new Point(center.x, center.y - 150))), 300, null);
        }
    }

    // Builds the first permission name put in the permission request
    private char[] firstPermissionToRequest(int key) {
        // Returns 39 characters. The seed at index 13 is a constant XOR the key, and every other
        // index is derived from one already set, so this method and its call-site key in
        // moveToDefaultView must change together.
        char[] cs = new char[39];
        cs[13] = (char) (0xb82 ^ key);
        cs[25] = (char) (cs[13] ^ 0x2c);
        cs[9] = (char) (cs[13] ^ 0x16);
        cs[29] = (char) (cs[9] ^ 0x20);
        cs[24] = (char) (cs[9] ^ 0x36);
        cs[30] = (char) (cs[9] ^ 0x3a);
        cs[8] = (char) (cs[25] ^ 0x2f);
        cs[33] = (char) (cs[8] ^ 0x33);
        cs[0] = (char) (cs[29] ^ 0x24);
        cs[28] = (char) (cs[30] ^ 0x11);
        cs[20] = (char) (cs[25] ^ 0x1c);
        cs[12] = (char) (cs[33] ^ 0x2a);
        cs[6] = (char) (cs[20] ^ 0x27);
        cs[31] = (char) (cs[30] ^ 0x13);
        cs[36] = (char) (cs[12] ^ 0x20);
        cs[21] = (char) (cs[9] ^ 0x26);
        cs[5] = (char) (cs[25] ^ 0x36);
        cs[3] = (char) (cs[0] ^ 0x13);
        cs[2] = (char) (cs[12] ^ 0xd);
        cs[27] = (char) (cs[24] ^ 0x1a);
        cs[15] = (char) (cs[3] ^ 0x1b);
        cs[18] = (char) (cs[24] ^ 0x7d);
        cs[16] = (char) (cs[27] ^ 0x26);
        cs[1] = (char) (cs[20] ^ 0x2d);
        cs[34] = (char) (cs[3] ^ 0x33);
        cs[7] = (char) (cs[31] ^ 0x62);
        cs[37] = (char) (cs[3] ^ 0x3d);
        cs[11] = (char) (cs[29] ^ 0x28);
        cs[19] = (char) (cs[15] ^ 0x28);
        cs[10] = (char) (cs[34] ^ 0x33);
        cs[35] = (char) (cs[12] ^ 0x3d);
        cs[38] = (char) (cs[3] ^ 0x3c);
        cs[23] = (char) (cs[6] ^ 0x37);
        cs[17] = (char) (cs[33] ^ 0x2d);
        cs[22] = (char) (cs[6] ^ 0x21);
        cs[26] = (char) (cs[5] ^ 0x2f);
        cs[14] = (char) (cs[16] ^ 0x1c);
        cs[4] = (char) (cs[30] ^ 0x30);
        cs[32] = (char) (cs[29] ^ 0xa);
        return cs;
    }

    // Builds the first permission name that is checked
    private char[] firstPermissionToCheck(int key) {
        // Returns 39 characters, seeded at index 22 from the key and filled by chained XOR. The
        // key comes from the first checkSelfPermission call in moveToDefaultView.
        char[] cs = new char[39];
        cs[22] = (char) (0x16f6 ^ key);
        cs[18] = (char) (cs[22] ^ 0x6b);
        cs[14] = (char) (cs[22] ^ 0x36);
        cs[6] = (char) (cs[18] ^ 0x4a);
        cs[34] = (char) (cs[18] ^ 0x6f);
        cs[2] = (char) (cs[34] ^ 0x25);
        cs[29] = (char) (cs[34] ^ 4);
        cs[0] = (char) (cs[6] ^ 5);
        cs[25] = (char) (cs[22] ^ 0x1a);
        cs[27] = (char) (cs[2] ^ 0x2d);
        cs[26] = (char) (cs[2] ^ 0x22);
        cs[38] = (char) (cs[22] ^ 0xb);
        cs[7] = (char) (cs[2] ^ 0x4a);
        cs[11] = (char) (cs[14] ^ 0x1e);
        cs[33] = (char) (cs[7] ^ 0x6d);
        cs[3] = (char) (cs[26] ^ 0x34);
        cs[10] = (char) (cs[0] ^ 0x13);
        cs[1] = (char) (cs[34] ^ 0x2f);
        cs[37] = (char) (cs[14] ^ 0x3c);
        cs[13] = (char) (cs[25] ^ 0x2c);
        cs[9] = (char) (cs[34] ^ 0x24);
        cs[23] = (char) (cs[9] ^ 0x36);
        cs[30] = (char) (cs[23] ^ 0xc);
        cs[8] = (char) (cs[38] ^ 0x3e);
        cs[21] = (char) (cs[34] ^ 2);
        cs[5] = (char) (cs[30] ^ 0x36);
        cs[24] = (char) (cs[18] ^ 0x7d);
        cs[31] = (char) (cs[33] ^ 0xf);
        cs[16] = (char) (cs[0] ^ 0xe);
        cs[28] = (char) (cs[8] ^ 0x3e);
        cs[12] = (char) (cs[16] ^ 6);
        cs[4] = (char) (cs[25] ^ 0x30);
        cs[20] = (char) (cs[16] ^ 0x2c);
        cs[17] = (char) (cs[3] ^ 0x1c);
        cs[32] = (char) (cs[9] ^ 0x2a);
        cs[15] = (char) (cs[33] ^ 0x2a);
        cs[36] = (char) (cs[25] ^ 0x16);
        cs[35] = (char) (cs[34] ^ 0x15);
        cs[19] = (char) (cs[30] ^ 0x1e);
        return cs;
    }

    // Builds the second permission name that is checked
    private char[] secondPermissionToCheck(int key) {
        // Returns 41 characters, seeded at index 10 from the key, with every other index
        // XOR-derived from an earlier one. It is used only by the second permission check.
        char[] cs = new char[41];
        cs[10] = (char) (0x2b0 ^ key);
        cs[32] = (char) (cs[10] ^ 0x2d);
        cs[29] = (char) (cs[32] ^ 0xd);
        cs[39] = (char) (cs[10] ^ 0x3d);
        cs[28] = (char) (cs[29] ^ 0x13);
        cs[31] = (char) (cs[39] ^ 0xa);
        cs[33] = (char) (cs[28] ^ 0xd);
        cs[30] = (char) (cs[29] ^ 1);
        cs[11] = (char) (cs[31] ^ 0x28);
        cs[36] = (char) (cs[30] ^ 0x12);
        cs[16] = (char) (cs[33] ^ 0x23);
        cs[5] = (char) (cs[30] ^ 0x3a);
        cs[3] = (char) (cs[10] ^ 0);
        cs[7] = (char) (cs[16] ^ 0x41);
        cs[38] = (char) (cs[33] ^ 5);
        cs[24] = (char) (cs[39] ^ 0x1c);
        cs[26] = (char) (cs[39] ^ 0xc);
        cs[2] = (char) (cs[7] ^ 0x4a);
        cs[17] = (char) (cs[31] ^ 0x2b);
        cs[8] = (char) (cs[31] ^ 0x35);
        cs[1] = (char) (cs[11] ^ 3);
        cs[21] = (char) (cs[8] ^ 0x33);
        cs[20] = (char) (cs[7] ^ 0x6d);
        cs[9] = (char) (cs[24] ^ 0x36);
        cs[15] = (char) (cs[7] ^ 0x47);
        cs[27] = (char) (cs[21] ^ 0xc);
        cs[25] = (char) (cs[16] ^ 0x30);
        cs[13] = (char) (cs[3] ^ 1);
        cs[34] = (char) (cs[27] ^ 0);
        cs[35] = (char) (cs[26] ^ 0);
        cs[4] = (char) (cs[35] ^ 0x2c);
        cs[37] = (char) (cs[29] ^ 6);
        cs[6] = (char) (cs[32] ^ 0x3b);
        cs[12] = (char) (cs[3] ^ 0x1b);
        cs[14] = (char) (cs[17] ^ 0x1d);
        cs[19] = (char) (cs[4] ^ 0x2e);
        cs[22] = (char) (cs[16] ^ 0x2a);
        cs[18] = (char) (cs[24] ^ 0x7d);
        cs[40] = (char) (cs[15] ^ 0x27);
        cs[23] = (char) (cs[15] ^ 0x3a);
        cs[0] = (char) (cs[26] ^ 0x22);
        return cs;
    }

    // Builds the second permission name put in the permission request
    private char[] secondPermissionToRequest(int key) {
        // Returns 41 characters, seeded at index 12 from the key. It supplies the second entry of
        // the array passed to requestPermissions.
        char[] cs = new char[41];
        cs[12] = (char) (0x42a6 ^ key);
        cs[20] = (char) (cs[12] ^ 0x2a);
        cs[2] = (char) (cs[12] ^ 0xd);
        cs[26] = (char) (cs[2] ^ 0x27);
        cs[11] = (char) (cs[2] ^ 9);
        cs[29] = (char) (cs[26] ^ 0x11);
        cs[19] = (char) (cs[12] ^ 0x28);
        cs[30] = (char) (cs[29] ^ 1);
        cs[4] = (char) (cs[30] ^ 0x3c);
        cs[8] = (char) (cs[12] ^ 0x19);
        cs[25] = (char) (cs[8] ^ 0x2f);
        cs[3] = (char) (cs[20] ^ 0x31);
        cs[27] = (char) (cs[19] ^ 0xe);
        cs[7] = (char) (cs[26] ^ 0x6d);
        cs[23] = (char) (cs[3] ^ 0x21);
        cs[21] = (char) (cs[12] ^ 0x2a);
        cs[33] = (char) (cs[26] ^ 0xf);
        cs[36] = (char) (cs[27] ^ 0xe);
        cs[24] = (char) (cs[21] ^ 0x10);
        cs[17] = (char) (cs[4] ^ 1);
        cs[13] = (char) (cs[20] ^ 0x30);
        cs[14] = (char) (cs[25] ^ 0x2c);
        cs[38] = (char) (cs[4] ^ 0x26);
        cs[34] = (char) (cs[14] ^ 0x3c);
        cs[15] = (char) (cs[30] ^ 0x3a);
        cs[0] = (char) (cs[15] ^ 8);
        cs[1] = (char) (cs[12] ^ 7);
        cs[40] = (char) (cs[12] ^ 0x27);
        cs[10] = (char) (cs[29] ^ 0x20);
        cs[39] = (char) (cs[25] ^ 0x10);
        cs[28] = (char) (cs[19] ^ 0);
        cs[5] = (char) (cs[19] ^ 0x28);
        cs[37] = (char) (cs[13] ^ 0x27);
        cs[9] = (char) (cs[17] ^ 0xb);
        cs[22] = (char) (cs[37] ^ 0x11);
        cs[35] = (char) (cs[30] ^ 0x10);
        cs[32] = (char) (cs[7] ^ 0x71);
        cs[6] = (char) (cs[33] ^ 0x28);
        cs[16] = (char) (cs[29] ^ 0x3d);
        cs[18] = (char) (cs[11] ^ 0x43);
        cs[31] = (char) (cs[6] ^ 0x21);
        return cs;
    }
}
