package com.brilalix.com.fragment.branch;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.fragment.queuing.tablet.OnlineQueuingFragment;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.PermissionHelper;
import com.brilalix.com.util.Utils;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.f;
import com.google.android.gms.maps.model.h;
import java.util.ArrayList;
import java.util.List;

public class BranchMapInfoFragment extends Fragment {
    protected static final String logTag;

    protected static final LatLng defaultLocation;

    protected View footerView;
    protected TextView nameText, addressText, phoneText;
    protected MapView mapView;
    protected View contentView;

    /**
     * Static, so it is shared by every instance of this fragment. onDestroy on any instance clears
     * it for all of them.
     */
    public static com.google.android.gms.maps.c map;
    protected List<BranchData> branches;
    /**
     * Starts empty rather than null, so reads need no null check before the first assignment.
     */
    protected ArrayList<String> bookmarkedIds = new ArrayList<>();

    protected PermissionHelper branchSelection;

    /**
     * Static like map, so cancelling it here or in refreshMarkers stops a load started by another
     * instance.
     */
    public static AsyncTask<Void, Void, List<BranchData>> loadTask = null;
    /**
     * A non-null value selects the route form in openDirections; null selects the single-location
     * form.
     */
    public h selectedMarker = null;


    /**
     * Callback that receives the branch list once loading finishes.
     */
    public interface BranchListener {
        void onBranchesLoaded(List<BranchData> branches);
    }

    /**
     * Chooses between two URI forms depending on selectedMarker, but both read the destination and
     * the label from the marker argument, not from selectedMarker. Requires the fragment to be
     * attached, because getActivity() returns null otherwise and startActivity would then throw.
     */
    public void openDirections(f marker) {
        if (selectedMarker != null) {
            LatLng destination = marker.b();
            // Appending the empty string formats the double with Double.toString, so 22.2799
            // becomes "22.2799". Magnitudes below 0.001 come out in E-notation, such as "5.0E-4".
            String destinationLatitude = destination.latitude + new String(new char[0]).intern();
            String destinationLongitude = destination.longitude + new String(new char[0]).intern();
            LatLng currentLocation;
            if (getCurrentLocation() != null) {
                Location location = getCurrentLocation();
                currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            } else {
                // The characters in each of these arrays are built in this order because each one
                // is derived from an element assigned earlier. Moving an assignment above its
                // source would read an unset element, which is zero, and silently change the text.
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
                // With no current location, the route starts from defaultLocation instead of
                // failing, so an intent is always sent.
                currentLocation = defaultLocation;
            }

            String currentLatitude = currentLocation.latitude + new String(new char[0]).intern();
            String currentLongitude = currentLocation.longitude + new String(new char[0]).intern();
            char[] separator = new char[2];
            separator[0] = (char) (0x7d4 ^ 0x7f8);
            separator[1] = (char) (separator[0] ^ 0xc);
            // Joins marker.c() and marker.d() with the two-character separator built above.
            String markerName = marker.c() + new String(separator).intern() + marker.d();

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
            // Origin is the prefix, then latitude, one separator character, then longitude. For
            // 22.3 and 114.1 the text after the prefix is "22.3", the separator, then "114.1".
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
            // This query goes into Uri.parse without Uri.encode, so characters in the marker text
            // are passed through as written. The other branch encodes its label.
            String query = origin + new String(destinationPrefix).intern() + destinationLatitude
                    + new String(destinationSeparator).intern() + destinationLongitude
                    + new String(labelOpen).intern() + markerName + new String(labelClose).intern();

            Uri navigationIntentUri = Uri.parse(prefix + query);
            // The action string comes from a fixed expression, so every call sends the same
            // action.
            Intent mapIntent = new Intent(new String(decodeChars(310835634 - -1280755024 - 50)).intern(), navigationIntentUri);
            getActivity().startActivity(mapIntent);
        } else {
            LatLng destination = marker.b();
            String destinationLatitude = destination.latitude + new String(new char[0]).intern();
            String destinationLongitude = destination.longitude + new String(new char[0]).intern();
            char[] separator = new char[2];
            separator[0] = (char) (0x1c2f ^ 0x1c03);
            separator[1] = (char) (separator[0] ^ 0xc);
            String markerName = marker.c() + new String(separator).intern() + marker.d();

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
            // Only this label is percent-encoded, so spaces or reserved characters in the marker
            // text cannot split the query.
            String label = Uri.encode(new String(new char[0]).intern() + destinationLatitude
                    + new String(innerSeparator).intern() + destinationLongitude
                    + new String(labelOpen).intern() + markerName + new String(labelClose).intern());

            char[] queryPrefix = new char[3];
            queryPrefix[2] = (char) (0xffffa6f3 ^ 0xffffa6ce);
            queryPrefix[1] = (char) (queryPrefix[2] ^ 0x4c);
            queryPrefix[0] = (char) (queryPrefix[2] ^ 2);
            Uri navigationIntentUri = Uri.parse(location + new String(queryPrefix).intern() + label);
            Intent mapIntent = new Intent(new String(unpackChars(-113 - 90074535 ^ 0x8dbc2132)).intern(), navigationIntentUri);
            getActivity().startActivity(mapIntent);
        }
    }


    /**
     * Responsible to check the arguments and decide what to load (selected map view or permission view)
     */

    public void initFromArguments() {
        // Created only once, so later calls reuse the same helper instance.
        if(branchSelection == null) initPermissionHelper();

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
                // The default here is false, so a missing key loads the map data directly. The
                // helper is started only when the flag is explicitly true and the host is a
                // HomeActivity.
                boolean isFromQueuing = arguments.getBoolean(new String(flagKey).intern(), false);
                if (isFromQueuing) {
                    // With any other host activity the flag leads to nothing: no helper is started
                    // and no map data is loaded.
                    if (getActivity() instanceof HomeActivity) {
                        HomeActivity activity = (HomeActivity) getActivity();
                        activity.attachPermissionHelper(branchSelection);
                        branchSelection.start();
                    }
                } else {
                    loadMapData();
                }
            } else {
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
                // The default here is true, so a missing key leads to starting the permission
                // helper. Only an explicit false logs a message, and then neither the helper nor
                // the map data is started.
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

        // This runs after either branch above. When the current fragment is an
        // OnlineQueuingFragment, the helper can therefore be attached and started a second time in
        // the same call.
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

    @Override
    public void onPause() {
        // The map is paused before the fragment itself pauses.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The map is released and nulled before mapView.onDestroy, so later refreshMarkers calls
        // skip the reload.
        if (map != null) {
            map.b();
            map = null;
        }

        if (loadTask != null) {
            // Passing true allows the running background work to be interrupted, not just the
            // pending result to be dropped.
            loadTask.cancel(true);
            loadTask = null;
        }

        // The Maps MapView must receive each host lifecycle callback. Leaving one out leaks or
        // freezes the map.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwarded after super so the map can free its caches when the system runs low.
        mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map state in the same bundle as the fragment state so it can be restored on
        // recreation.
        mapView.onSaveInstanceState(outState);
    }

    public void refreshMarkers() {
        // Reloads only when there is a non-empty branch list and a live map. Otherwise the markers
        // stay as they are.
        if (branches != null && !branches.isEmpty() && map != null) {
            map.b();

            // restart the branch loading task
            if (loadTask != null) {
                // Any earlier load is cancelled first, so only one load task runs at a time.
                loadTask.cancel(true);
                loadTask = null;
            }

            loadTask = new BranchLoadTask();
            loadTask.execute();
        }
        // Runs even when no reload happened, so the labels are always rebound.
        BranchMapFragment.bindLabels(getActivity(), nameText, addressText, false);
    }

}
