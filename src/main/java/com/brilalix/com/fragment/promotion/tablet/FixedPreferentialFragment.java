/*
 * Shows a list view beside a Google map and two tab hosts, and offers a share dialog. refresh()
 * finds and wires every view; it must run after onCreateView(), which binds the MapView. The map
 * itself arrives later through getMapAsync, and only then does setupMap() run, so map stays null
 * and the handlers that need it do nothing until that callback. The fragment forwards each
 * lifecycle call the MapView needs. Permission names, URIs, log lines, dialog tags and dispatched
 * events are built at run time from seeded char arrays, while the ValueTarget methods let outside
 * code select, scroll and mark tabs.
 */
package com.brilalix.com.fragment.promotion.tablet;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.FragmentBridge;
import com.brilalix.com.fragment.branch.BranchMapFragment;
import com.brilalix.com.fragment.promotion.PromotionDialogFragment;
import com.brilalix.com.manager.ShareHelper;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.LocationUtils;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.PermissionHelper;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.ObservableHorizontalScrollView;
import com.brilalix.com.widget.ValueTarget;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.Arrays;
import java.util.List;

/**
 * The ValueTarget methods near the end turn an int into a tab action: scroll the tab into view,
 * update the arrow state, or select the tab after a delay. getValue() reports selectedIndex back
 * to the caller.
 */
public class FixedPreferentialFragment extends BaseContentFragment implements ValueTarget{

    private ListView privilegesList;
    private MapView mapView;
    /**
     * Null until onMapReady assigns it. setupMap() dereferences it without a check, which holds
     * because setupMap() is entered only from onMapReady or from the permission result of a
     * request that setupMap() itself made after map was set.
     */
    private GoogleMap map;
    private View privilegesMapView;

    private View mapNavButton;
    private View locationButton;
    private TextView mapDataText;
    private TextView mapTermsText;
    /**
     * Cleared on every list item click and read by refresh2(). It decides whether the scroll tabs
     * are resized and re-centred in landscape.
     */
    private boolean tabsSelected = false;
    private TabHost tabHost;
    private TabHost scrollTabHost;
    private FrameLayout tabContent;
    private FrameLayout tabsView;

    private FrameLayout scrollContainer;

    private ObservableHorizontalScrollView horizontalScrollView;
    private View tabUnderline;

    private int minTabIndex = 2;
    /**
     * Upper bound for the right arrow in updateArrowState() and the pivot of the index ranges in
     * resizeTabs(). It stays at its default of 0 unless another class sets it.
     */
    int lastTabIndex;
    /**
     * updateArrowState() enables the left arrow only for tab indexes strictly above this value, so
     * with 2 the arrow is off for tabs 0 to 2.
     */
    int minScrollIndex = 2;

    private ImageView arrowLeft;
    private ImageView arrowRight;

    /**
     * Written only in refresh(). A grant that happens later is not reflected until refresh() runs
     * again, so the two map buttons keep offering the dialog until then.
     */
    private boolean securityChecked;
    /**
     * Stays null when the permission was already held at refresh(). The map buttons test it for
     * null before they show the dialog again.
     */
    private PermissionHelper alertHelper;

    /**
     * Read by the info-window click listener to choose between the two navigation URIs. The
     * listener needs it non-null and a known current location to take the route form.
     */
    public Polyline selectedBranch;
    public int tabIndex =0;

    private WebView clauseWebView;
    private ListView contactList;
    private View topTab;
    private View clauseLayout;
    /**
     * Returned by getValue() and reset to 0 on every list item click.
     */
    private int selectedIndex = 0;
    /**
     * -1 means nothing has been saved yet. It gets a tab index only in the portrait path of
     * refresh2().
     */
    private int savedTabIndex = -1;
    /**
     * Supplies the whole info-window frame. Because getInfoWindow() returns a view, the map never
     * asks getInfoContents() for anything.
     */
    private GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            // Inflated with a null root, so the layout root's layout_ attributes are not applied.
            // The title and snippet are copied from the tapped marker on every call.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_branch_map_info_content, null);
            ((TextView) v.findViewById(R.id.title)).setText(marker.getTitle());
            ((TextView) v.findViewById(R.id.snippet)).setText(marker.getSnippet());
            return v;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };
    /**
     * Gates showShareDialog(). In this class it is only ever set to false, on a list item click.
     */
    private boolean sharingEnabled = false;


    /**
     * Takes no arguments and puts nothing in a Bundle. All state is set up later by refresh().
     */
    public static FixedPreferentialFragment newInstance() {
        FixedPreferentialFragment fragment = new FixedPreferentialFragment();
        return fragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // setupMap re-checks both permissions itself. It runs again only when one was granted, so
        // a denial does not lead to another request.
        if (requestCode == 62623) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    setupMap();
                    break;
                }
            }
        }
    }

    void setupMap(){
        // Requests permissions only when both of the two checked permissions are denied, so either
        // one is enough to go on. The request code 62623 must match the check in
        // onRequestPermissionsResult(), which calls back into this method. Here decodeCharsA and
        // decodeCharsD resolve to the fragment's own 39- and 41-char helpers.
        if (ActivityCompat.checkSelfPermission(getContext(), new String(decodeCharsA(152115310 + 571643323 + 111)).intern()) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), new String(decodeCharsD(275503088 - -199096507 + 83)).intern()) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{new String(decodeCharsC(815123346 + 964728083 + 83)).intern(), new String(decodeCharsE(1759442743 - 1009106828 - 112)).intern()}, 62623);

            return;
        }
        // Turns on the my-location layer. This is also what lets getCurrentLocation() prefer
        // map.getMyLocation() over LocationUtils.
        map.setMyLocationEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        // With scroll gestures off the user cannot pan the map. The camera moves only through the
        // marker click listener and moveToCurrentLocation().
        map.getUiSettings().setScrollGesturesEnabled(false);

        // Runs each time setupMap() passes the permission check, so a second run replaces both the
        // adapter and the click listener rather than adding to them.
        map.setInfoWindowAdapter(infoWindowAdapter);
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                final Location currentLocation = getCurrentLocation();
                // A non-null selectedBranch with a known current location chooses the URI that
                // carries both a start point and the tapped marker as the end point. Otherwise,
                // only the marker's own coordinates are used.
                if (selectedBranch != null && currentLocation != null) {
                    LatLng endLatLng = marker.getPosition();
                    // Concatenating a double with "" uses Double.toString(), so a latitude of
                    // 22.28 becomes "22.28".
                    String end = endLatLng.latitude+"" + "";
                    String longitude = endLatLng.longitude+"" + "";

                    // The start point comes from getCurrentLocation(), which prefers the map's
                    // value and otherwise the last stored location. It is read once, before the
                    // branch is chosen.
                    LatLng startLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    String start = startLatLng.latitude+"" + "";
                    String startLongitude = startLatLng.longitude+"" + "";

                    // Slot 1 is computed first because slot 0 is derived from it. The pair is
                    // placed between marker title and snippet to form the destination label.
                    char[] addrSeparatorChars = new char[2];
                    addrSeparatorChars[1] = (char) (0xffff8b6c ^ 0xffff8b4c);
                    addrSeparatorChars[0] = (char) (addrSeparatorChars[1] ^ 0xc);
                    String endAddr = marker.getTitle() + new String(addrSeparatorChars).intern() + marker.getSnippet();

                    // Slot 9 is the only one taken from a constant pair, and every later slot XORs
                    // a slot filled earlier. Moving a line above the one that fills its source
                    // would read a zero char and change the prefix.
                    char[] prefixChars = new char[28];
                    prefixChars[9] = (char) (0xfffffdfe ^ 0xfffffd8e);
                    prefixChars[10] = (char) (prefixChars[9] ^ 3);
                    prefixChars[23] = (char) (prefixChars[9] ^ 0x1d);
                    prefixChars[27] = (char) (prefixChars[9] ^ 0x4f);
                    prefixChars[14] = (char) (prefixChars[23] ^ 2);
                    prefixChars[11] = (char) (prefixChars[27] ^ 0x11);
                    prefixChars[17] = (char) (prefixChars[10] ^ 0x16);
                    prefixChars[7] = (char) (prefixChars[10] ^ 0x1e);
                    prefixChars[6] = (char) (prefixChars[27] ^ 0x10);
                    prefixChars[5] = (char) (prefixChars[7] ^ 0x42);
                    prefixChars[19] = (char) (prefixChars[17] ^ 6);
                    prefixChars[12] = (char) (prefixChars[10] ^ 0x14);
                    prefixChars[4] = (char) (prefixChars[9] ^ 0x4a);
                    prefixChars[22] = (char) (prefixChars[6] ^ 0);
                    prefixChars[8] = (char) (prefixChars[6] ^ 0x4e);
                    prefixChars[0] = (char) (prefixChars[4] ^ 0x52);
                    prefixChars[13] = (char) (prefixChars[7] ^ 2);
                    prefixChars[18] = (char) (prefixChars[11] ^ 0);
                    prefixChars[20] = (char) (prefixChars[18] ^ 0x41);
                    prefixChars[26] = (char) (prefixChars[5] ^ 0x5c);
                    prefixChars[25] = (char) (prefixChars[13] ^ 0x1f);
                    prefixChars[21] = (char) (prefixChars[20] ^ 2);
                    prefixChars[2] = (char) (prefixChars[4] ^ 0x4e);
                    prefixChars[3] = (char) (prefixChars[10] ^ 3);
                    prefixChars[16] = (char) (prefixChars[13] ^ 3);
                    prefixChars[24] = (char) (prefixChars[11] ^ 0x4f);
                    prefixChars[15] = (char) (prefixChars[12] ^ 0);
                    prefixChars[1] = (char) (prefixChars[10] ^ 7);
                    String uriPrefix = new String(prefixChars).intern();

                    char[] startKeyChars = new char[6];
                    startKeyChars[1] = (char) (0xfffffe08 ^ 0xfffffe69);
                    startKeyChars[0] = (char) (startKeyChars[1] ^ 0x12);
                    startKeyChars[3] = (char) (startKeyChars[1] ^ 5);
                    startKeyChars[4] = (char) (startKeyChars[1] ^ 0x13);
                    startKeyChars[2] = (char) (startKeyChars[0] ^ 0x17);
                    startKeyChars[5] = (char) (startKeyChars[1] ^ 0x5c);
                    String startKey = new String(startKeyChars).intern();
                    char[] startSeparatorChars = {(char) (0xffffa8b8 ^ 0xffffa894)};
                    String startSeparator = new String(startSeparatorChars).intern();
                    // The start part is the start key, the current latitude, a one-char separator,
                    // then the current longitude.
                    String startAddr = startKey + start + startSeparator + startLongitude + "";

                    char[] endKeyChars = new char[7];
                    endKeyChars[1] = (char) (0xffff9852 ^ 0xffff9836);
                    endKeyChars[4] = (char) (endKeyChars[1] ^ 0);
                    endKeyChars[3] = (char) (endKeyChars[4] ^ 0);
                    endKeyChars[6] = (char) (endKeyChars[1] ^ 0x59);
                    endKeyChars[0] = (char) (endKeyChars[1] ^ 0x42);
                    endKeyChars[5] = (char) (endKeyChars[4] ^ 0x16);
                    endKeyChars[2] = (char) (endKeyChars[6] ^ 0x5c);
                    String endKey = new String(endKeyChars).intern();
                    char[] endSeparatorChars = {(char) (0xffff9a9f ^ 0xffff9ab3)};
                    String endSeparator = new String(endSeparatorChars).intern();
                    char[] labelOpenChars = {(char) (0x42de ^ 0x42f6)};
                    String labelOpen = new String(labelOpenChars).intern();
                    char[] labelCloseChars = {(char) (0xffffe19b ^ 0xffffe1b2)};
                    // Final order: start part, end key, marker latitude, separator, marker
                    // longitude, label open char, title-separator-snippet label, label close char.
                    // The whole string is then appended to uriPrefix.
                    String text = startAddr + endKey + end + endSeparator + longitude + labelOpen + endAddr + new String(labelCloseChars).intern();
                    Uri MapUri = Uri.parse(uriPrefix + text);
                    // decodeCharsA here resolves to the listener's own 26-char helper, not the
                    // fragment's 39-char one, because the anonymous class declares a method of
                    // that name. Renaming either helper would change which array is built.
                    Intent mapIntent = new Intent(new String(decodeCharsA(-19 - 765216724 ^ 0xff6ea0b9)).intern(), MapUri);
                    getActivity().startActivity(mapIntent);
                } else {
                    // Reached when selectedBranch is null or no location is known. It opens the
                    // marker's position alone.
                    LatLng endLatLng = marker.getPosition();
                    String end = endLatLng.latitude+"" + "";
                    String longitude = endLatLng.longitude+"" + "";

                    char[] addrSeparatorChars = new char[2];
                    addrSeparatorChars[1] = (char) (0xffffa330 ^ 0xffffa310);
                    addrSeparatorChars[0] = (char) (addrSeparatorChars[1] ^ 0xc);
                    // The same two-char separator as in the route branch joins title and snippet.
                    String addr = marker.getTitle() + new String(addrSeparatorChars).intern() + marker.getSnippet();

                    // Slot 2 seeds the other three slots, so it must be filled first.
                    char[] schemeChars = new char[4];
                    schemeChars[2] = (char) (0x7aed ^ 0x7a82);
                    schemeChars[1] = (char) (schemeChars[2] ^ 0xa);
                    schemeChars[3] = (char) (schemeChars[2] ^ 0x55);
                    schemeChars[0] = (char) (schemeChars[2] ^ 8);
                    String scheme = new String(schemeChars).intern();
                    char[] coordSeparatorChars = {(char) (0xffff8962 ^ 0xffff894e)};
                    String coordSeparator = new String(coordSeparatorChars).intern();
                    // The base is the scheme, the marker latitude, a one-char separator and the
                    // marker longitude.
                    String location = scheme + end + coordSeparator + longitude + "";

                    char[] querySeparatorChars = {(char) (0x2114 ^ 0x2138)};
                    String querySeparator = new String(querySeparatorChars).intern();
                    char[] labelOpenChars = {(char) (0xffffd65f ^ 0xffffd677)};
                    String labelOpen = new String(labelOpenChars).intern();
                    char[] labelCloseChars = {(char) (0x7883 ^ 0x78aa)};
                    // Only this query part goes through Uri.encode(), so characters in the title,
                    // snippet or separators are percent-encoded before being appended after the
                    // query key.
                    String query = Uri.encode("" + end + querySeparator + longitude + labelOpen + addr + new String(labelCloseChars).intern());

                    char[] queryKeyChars = new char[3];
                    queryKeyChars[0] = (char) (0xffffa48c ^ 0xffffa4b3);
                    queryKeyChars[1] = (char) (queryKeyChars[0] ^ 0x4e);
                    queryKeyChars[2] = (char) (queryKeyChars[0] ^ 2);
                    Uri MapUri = Uri.parse(location + new String(queryKeyChars).intern() + query);
                    // Resolves to the listener's decodeCharsB, the 26-char helper below, not the
                    // fragment's 39-char version.
                    Intent mapIntent = new Intent(new String(decodeCharsB(2009856942 - 252952789 + 71)).intern(), MapUri);
                    getActivity().startActivity(mapIntent);
                }
            }

            // Slot 5 is seed XOR a constant, cut to 16 bits by the char cast, and the other 25
            // slots chain XORs from slots already filled. The same seed always yields the same
            // array.
            private char[] decodeCharsA(int seed) {
                char[] chars = new char[26];

                chars[5] = (char) (0x18c9 ^ seed);
                chars[6] = (char) (chars[5] ^ 0xd);
                chars[21] = (char) (chars[6] ^ 0x4a);
                chars[18] = (char) (chars[21] ^ 0x47);
                chars[10] = (char) (chars[5] ^ 0x1d);
                chars[25] = (char) (chars[6] ^ 0x33);
                chars[2] = (char) (chars[10] ^ 0x10);
                chars[14] = (char) (chars[6] ^ 0x4a);
                chars[16] = (char) (chars[5] ^ 0xa);
                chars[22] = (char) (chars[18] ^ 0x3f);
                chars[8] = (char) (chars[16] ^ 0xa);
                chars[13] = (char) (chars[8] ^ 0x1d);
                chars[3] = (char) (chars[21] ^ 0x5c);
                chars[0] = (char) (chars[18] ^ 0x8);
                chars[19] = (char) (chars[18] ^ 0x6);
                chars[4] = (char) (chars[2] ^ 0xb);
                chars[15] = (char) (chars[3] ^ 0x13);
                chars[7] = (char) (chars[0] ^ 0x4f);
                chars[17] = (char) (chars[4] ^ 0x1b);
                chars[11] = (char) (chars[8] ^ 0xc);
                chars[1] = (char) (chars[3] ^ 0x1c);
                chars[23] = (char) (chars[15] ^ 0x28);
                chars[24] = (char) (chars[0] ^ 0x24);
                chars[20] = (char) (chars[16] ^ 0xd);
                chars[12] = (char) (chars[1] ^ 0x0);
                chars[9] = (char) (chars[23] ^ 0x27);
                return chars;
            }

            // Slot 20 is the root from the seed, and the remaining slots follow by XOR from
            // earlier slots. Line order matters for the same reason as in decodeCharsA.
            private char[] decodeCharsB(int seed) {
                char[] chars = new char[26];

                chars[20] = (char) (0x3b4e ^ seed);
                chars[15] = (char) (chars[20] ^ 0xf);
                chars[21] = (char) (chars[20] ^ 0x40);
                chars[18] = (char) (chars[15] ^ 0x8);
                chars[10] = (char) (chars[15] ^ 0x15);
                chars[8] = (char) (chars[20] ^ 0x7);
                chars[23] = (char) (chars[18] ^ 0x20);
                chars[19] = (char) (chars[20] ^ 0x1);
                chars[12] = (char) (chars[10] ^ 0x1a);
                chars[17] = (char) (chars[19] ^ 0x1b);
                chars[16] = (char) (chars[19] ^ 0xc);
                chars[14] = (char) (chars[20] ^ 0x40);
                chars[7] = (char) (chars[20] ^ 0x40);
                chars[5] = (char) (chars[10] ^ 0x1d);
                chars[6] = (char) (chars[18] ^ 0xd);
                chars[2] = (char) (chars[20] ^ 0xa);
                chars[11] = (char) (chars[5] ^ 0xc);
                chars[3] = (char) (chars[14] ^ 0x5c);
                chars[13] = (char) (chars[17] ^ 0x0);
                chars[4] = (char) (chars[21] ^ 0x41);
                chars[24] = (char) (chars[12] ^ 0x2b);
                chars[22] = (char) (chars[11] ^ 0x33);
                chars[25] = (char) (chars[21] ^ 0x79);
                chars[9] = (char) (chars[16] ^ 0xd);
                chars[1] = (char) (chars[4] ^ 0x1);
                chars[0] = (char) (chars[18] ^ 0x8);
                return chars;
            }
        });
    }

    @Override
    public void refresh() {
        // Called outside the anonymous helper, so decodeCharsB here is the fragment's 39-char
        // method. Inside the helper the same name means its own method.
        securityChecked = PermissionHelper.hasPermission(getActivity(), new String(decodeCharsB((0x66a406f2 ^ 0x746b7e20) + 126)).intern());
        if (!securityChecked) {
            // Anonymous PermissionHelper whose required list holds one permission. It is kept in
            // alertHelper so the map buttons can show the same dialog again later.
            alertHelper = new PermissionHelper(getActivity()) {
                @Override
                public List<String> getRequiredPermissions() {
                    // Resolves to the helper's own decodeCharsB below, built from a different seed
                    // expression than the check above.
                    return Arrays.asList(new String[]{new String(decodeCharsB(34 - 300189529 ^ 0xd7baaac8)).intern()});
                }

                @Override
                public void onPermissionDenied(String permission) {
                    // Every denial shows the rationale dialog with false as its argument.
                    showRationaleDialog(false);
                }

                // Slot 15 comes from the seed, and the other 38 slots are chained from it and from
                // each other. Output depends only on the seed.
                private char[] decodeCharsB(int seed) {
                    char[] chars = new char[39];

                    chars[15] = (char) (0xffffd268 ^ seed);
                    chars[11] = (char) (chars[15] ^ 0x4);
                    chars[21] = (char) (chars[11] ^ 0x2e);
                    chars[18] = (char) (chars[15] ^ 0x47);
                    chars[34] = (char) (chars[21] ^ 0x2);
                    chars[5] = (char) (chars[11] ^ 0x4);
                    chars[28] = (char) (chars[34] ^ 0xf);
                    chars[26] = (char) (chars[15] ^ 0x2f);
                    chars[36] = (char) (chars[28] ^ 0x7);
                    chars[1] = (char) (chars[26] ^ 0x28);
                    chars[24] = (char) (chars[26] ^ 0x15);
                    chars[14] = (char) (chars[36] ^ 0x3a);
                    chars[0] = (char) (chars[14] ^ 0x12);
                    chars[31] = (char) (chars[34] ^ 0xd);
                    chars[2] = (char) (chars[0] ^ 0x5);
                    chars[23] = (char) (chars[31] ^ 0x1f);
                    chars[25] = (char) (chars[1] ^ 0x31);
                    chars[30] = (char) (chars[0] ^ 0x3e);
                    chars[9] = (char) (chars[28] ^ 0x2b);
                    chars[6] = (char) (chars[26] ^ 0x22);
                    chars[32] = (char) (chars[30] ^ 0x10);
                    chars[37] = (char) (chars[21] ^ 0xc);
                    chars[10] = (char) (chars[15] ^ 0x1b);
                    chars[7] = (char) (chars[37] ^ 0x61);
                    chars[16] = (char) (chars[5] ^ 0x6);
                    chars[19] = (char) (chars[24] ^ 0x12);
                    chars[29] = (char) (chars[31] ^ 0x9);
                    chars[33] = (char) (chars[21] ^ 0x0);
                    chars[4] = (char) (chars[30] ^ 0x30);
                    chars[17] = (char) (chars[31] ^ 0x22);
                    chars[20] = (char) (chars[21] ^ 0x0);
                    chars[38] = (char) (chars[11] ^ 0x23);
                    chars[3] = (char) (chars[18] ^ 0x5c);
                    chars[22] = (char) (chars[7] ^ 0x6b);
                    chars[13] = (char) (chars[0] ^ 0x12);
                    chars[35] = (char) (chars[16] ^ 0x3b);
                    chars[27] = (char) (chars[35] ^ 0x1d);
                    chars[8] = (char) (chars[36] ^ 0x39);
                    chars[12] = (char) (chars[24] ^ 0x3a);
                    return chars;
                }

                // Grant and refusal hooks are empty. securityChecked therefore stays false until
                // refresh() runs again.
                @Override
                public void onPermissionsGranted() {

                }

                @Override
                public void onPermissionsRefused() {

                }
            };
            // The helper is registered and the dialog shown only when the host activity is a
            // HomeActivity. Otherwise no dialog appears, but alertHelper is still set.
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).setPermissionHelper(alertHelper);
                alertHelper.showPermissionDialog();
            }
        }
        privilegesList = (ListView) getView().findViewById(R.id.privileges_list);
        // Each click puts the right-hand pane back to its start state: tabs cleared, tab views
        // hidden, contact view shown, sharing off. It then dispatches one background event.
        privilegesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click can arrive after the fragment's view is gone, and every lookup below
                // needs it.
                if (FixedPreferentialFragment.this.getView() == null) {
                    return;
                }
                // Both tab hosts lose their tabs, and the tab content frame is emptied so no old
                // tab view stays on screen.
                tabHost.clearAllTabs();
                scrollTabHost.clearAllTabs();
                tabsSelected = false;
                scrollContainer.setVisibility(View.GONE);

                tabContent = (FrameLayout) FixedPreferentialFragment.this.getView().
                        findViewById(android.R.id.tabcontent);
                if(tabContent != null)
                    tabContent.removeAllViews();
                // The marker listener is replaced on every item click, so only the most recent one
                // is active. It reads map, which stays null until the map-ready callback has run,
                // so no listener is set before then.
                if (map != null) {
                map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // Example: a marker at screen (400, 600) gives the point (400, 500). The
                        // camera is centred on the LatLng there, which leaves the marker 100 px
                        // below the centre and room above it for the info window.
                        Projection projection = map.getProjection();
                        Point center = projection.toScreenLocation(marker.getPosition());
                        Point offsetPoint = new Point(center.x, center.y - 100);
                        LatLng offsetCenter = projection.fromScreenLocation(offsetPoint);
                        map.animateCamera(CameraUpdateFactory.newLatLng(offsetCenter), 300, null);
                        marker.showInfoWindow();
                        // Returning true stops the map's default marker handling, so only the
                        // offset animation and the info window shown above take effect.
                        return true;
                    }
                });
                }


                // Same visibility state as the end of refresh(): top tab shown, clause and tab
                // views hidden, map view hidden.
                topTab.setVisibility(View.VISIBLE);
                clauseLayout.setVisibility(View.GONE);
                tabsView.setVisibility(View.GONE);
                tabUnderline.setVisibility(View.GONE);
                privilegesMapView.setVisibility(View.GONE);
                scrollContainer.setVisibility(View.GONE);
                FixedPreferentialFragment.this.getView().findViewById(R.id.bottom_bar_function_layout).setVisibility(View.VISIBLE);
                sharingEnabled = false;
                selectedIndex =0;
                // The shared controller is reset both here and in refresh(), so any index it held
                // is dropped along with the tabs.
                FragmentBridge.getInstance().getController().reset();

                // Slot 3 seeds the rest, and each later slot XORs one filled before it. The result
                // is the category argument of the dispatch below.
                char[] categoryChars = new char[17];
                categoryChars[3] = (char) (0xffffa50d ^ 0xffffa548);
                categoryChars[11] = (char) (categoryChars[3] ^ 0);
                categoryChars[10] = (char) (categoryChars[11] ^ 0x17);
                categoryChars[9] = (char) (categoryChars[11] ^ 0);
                categoryChars[15] = (char) (categoryChars[9] ^ 4);
                categoryChars[5] = (char) (categoryChars[15] ^ 0x11);
                categoryChars[1] = (char) (categoryChars[10] ^ 0x1b);
                categoryChars[13] = (char) (categoryChars[3] ^ 0x11);
                categoryChars[0] = (char) (categoryChars[15] ^ 7);
                categoryChars[6] = (char) (categoryChars[9] ^ 0x17);
                categoryChars[4] = (char) (categoryChars[9] ^ 1);
                categoryChars[8] = (char) (categoryChars[6] ^ 0x14);
                categoryChars[14] = (char) (categoryChars[0] ^ 0xf);
                categoryChars[16] = (char) (categoryChars[3] ^ 9);
                categoryChars[2] = (char) (categoryChars[11] ^ 0x1d);
                categoryChars[12] = (char) (categoryChars[6] ^ 0x1c);
                categoryChars[7] = (char) (categoryChars[15] ^ 4);
                String category = new String(categoryChars).intern();
                char[] labelChars = new char[9];
                labelChars[1] = (char) (0xffffda59 ^ 0xffffda2d);
                labelChars[3] = (char) (labelChars[1] ^ 0x19);
                labelChars[0] = (char) (labelChars[3] ^ 0x24);
                labelChars[8] = (char) (labelChars[0] ^ 0x22);
                labelChars[5] = (char) (labelChars[1] ^ 0x18);
                labelChars[2] = (char) (labelChars[1] ^ 0x11);
                labelChars[7] = (char) (labelChars[2] ^ 6);
                labelChars[4] = (char) (labelChars[7] ^ 0x20);
                labelChars[6] = (char) (labelChars[0] ^ 0x20);
                // The middle argument is the empty string. The third is the label built just
                // above.
                BackgroundTasks.dispatchInBackgroundWithArgs(category, "", new String(labelChars).intern());
            }
        });

        privilegesMapView = getView().findViewById(R.id.privileges_map_view);
        // Starts hidden. Only the height in adjustMapHeight() is set later, not its visibility.
        privilegesMapView.setVisibility(View.GONE);

        mapNavButton = getView().findViewById(R.id.map_nav_btn);
        // Logs a fixed tag and message, re-offers the permission dialog if needed, then shows the
        // no-network alert when offline. When the network is up, nothing further happens after the
        // permission step.
        mapNavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                char[] tagChars = new char[7];
                tagChars[3] = (char) (0x4712 ^ 0x4771);
                tagChars[6] = (char) (tagChars[3] ^ 7);
                tagChars[0] = (char) (tagChars[6] ^ 0x27);
                tagChars[1] = (char) (tagChars[3] ^ 0xf);
                tagChars[5] = (char) (tagChars[0] ^ 0x26);
                tagChars[4] = (char) (tagChars[1] ^ 7);
                tagChars[2] = (char) (tagChars[3] ^ 0xa);
                String tag = new String(tagChars).intern();
                char[] messageChars = new char[10];
                messageChars[9] = (char) (0x6e14 ^ 0x6e7a);
                messageChars[1] = (char) (messageChars[9] ^ 0x23);
                messageChars[2] = (char) (messageChars[9] ^ 0xf);
                messageChars[3] = (char) (messageChars[1] ^ 0x3d);
                messageChars[6] = (char) (messageChars[2] ^ 0x17);
                messageChars[7] = (char) (messageChars[3] ^ 0x32);
                messageChars[8] = (char) (messageChars[9] ^ 0x1a);
                messageChars[0] = (char) (messageChars[9] ^ 3);
                messageChars[5] = (char) (messageChars[9] ^ 0xf);
                messageChars[4] = (char) (messageChars[7] ^ 0xc);
                Logger2.debug(tag, new String(messageChars).intern());

                // Offered only while the refresh() check failed and a helper exists, and again
                // only under a HomeActivity.
                if (!securityChecked && alertHelper != null) {
                    if (getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getActivity()).setPermissionHelper(alertHelper);
                        alertHelper.showPermissionDialog();
                    }
                }

                // The alert is shown with a runtime-built tag, and return stops the handler.
                if (!Utils.isNetworkAvailable(getActivity())) {
                    AlertOkFragment alertOkFragment = AlertOkFragment.newInstance(getActivity().getString(R.string.app_no_network_available));
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    char[] dialogTagChars = new char[6];
                    dialogTagChars[3] = (char) (0xe18 ^ 0xe74);
                    dialogTagChars[1] = (char) (dialogTagChars[3] ^ 5);
                    dialogTagChars[5] = (char) (dialogTagChars[1] ^ 0xe);
                    dialogTagChars[4] = (char) (dialogTagChars[3] ^ 3);
                    dialogTagChars[0] = (char) (dialogTagChars[5] ^ 3);
                    dialogTagChars[2] = (char) (dialogTagChars[3] ^ 0xd);
                    alertOkFragment.show(fragmentManager, new String(dialogTagChars).intern());
                    return;
                }


            }
        });


        locationButton = getView().findViewById(R.id.map_current_location_btn);
        // Same logging and permission step as the navigation button, then it animates to the best
        // known location.
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                char[] tagChars = new char[7];
                tagChars[1] = (char) (0xffffe02c ^ 0xffffe040);
                tagChars[3] = (char) (tagChars[1] ^ 0xf);
                tagChars[5] = (char) (tagChars[1] ^ 9);
                tagChars[4] = (char) (tagChars[5] ^ 0xe);
                tagChars[6] = (char) (tagChars[4] ^ 0xf);
                tagChars[0] = (char) (tagChars[3] ^ 0x20);
                tagChars[2] = (char) (tagChars[4] ^ 2);
                String tag = new String(tagChars).intern();
                char[] messageChars = new char[22];
                messageChars[18] = (char) (0xffffe470 ^ 0xffffe41e);
                messageChars[20] = (char) (messageChars[18] ^ 0x1a);
                messageChars[3] = (char) (messageChars[18] ^ 0x1e);
                messageChars[7] = (char) (messageChars[18] ^ 0x1c);
                messageChars[16] = (char) (messageChars[7] ^ 0x1b);
                messageChars[4] = (char) (messageChars[3] ^ 0x33);
                messageChars[9] = (char) (messageChars[18] ^ 0);
                messageChars[19] = (char) (messageChars[9] ^ 0x2c);
                messageChars[11] = (char) (messageChars[19] ^ 0xe);
                messageChars[0] = (char) (messageChars[19] ^ 0x2f);
                messageChars[12] = (char) (messageChars[18] ^ 1);
                messageChars[1] = (char) (messageChars[19] ^ 0xf);
                messageChars[17] = (char) (messageChars[0] ^ 2);
                messageChars[8] = (char) (messageChars[4] ^ 0x26);
                messageChars[10] = (char) (messageChars[9] ^ 0x1a);
                messageChars[2] = (char) (messageChars[19] ^ 0x23);
                messageChars[13] = (char) (messageChars[7] ^ 0x11);
                messageChars[5] = (char) (messageChars[4] ^ 0x36);
                messageChars[15] = (char) (messageChars[10] ^ 0);
                messageChars[14] = (char) (messageChars[17] ^ 0xe);
                messageChars[21] = (char) (messageChars[15] ^ 0x1a);
                messageChars[6] = (char) (messageChars[13] ^ 0x11);
                Logger2.debug(tag, new String(messageChars).intern());

                if (!securityChecked && alertHelper != null) {
                    if (getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getActivity()).setPermissionHelper(alertHelper);
                        alertHelper.showPermissionDialog();
                    }
                }

                moveToCurrentLocation();
            }
        });

        mapDataText = (TextView) getView().findViewById(R.id.tv_map_data);
        mapTermsText = (TextView) getView().findViewById(R.id.tv_map_terms);
        // Passes true here, while refresh2() passes false for the same two text views.
        BranchMapFragment.bindLabels(getActivity(), mapDataText, mapTermsText, true);

        mapView.setClickable(true);
        // MapsInitializer.initialize() returns a ConnectionResult code in which 0 means success.
        // Any other code skips getMapAsync, so map stays null and the marker, location and
        // info-window features never start.
        boolean result = MapsInitializer.initialize(getActivity()) == 0;
        if (result) {
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // map must be assigned before setupMap(), which dereferences it.
                    map = googleMap;
                    setupMap();

                }
            });
        }

        // setup tab host and scroll bar...
        tabUnderline = getView().findViewById(R.id.tab_underline);
        tabsView = (FrameLayout) getView().findViewById(R.id.tabs_view);
        horizontalScrollView = (ObservableHorizontalScrollView) getView().findViewById(R.id.horizontal_scrollview);
        scrollContainer = (FrameLayout) getView().findViewById(R.id.frameLayout_scrollView);
        arrowLeft = (ImageView) getView().findViewById(R.id.arrow_left);
        arrowRight = (ImageView) getView().findViewById(R.id.arrow_right);
        tabHost = (TabHost) getView().findViewById(android.R.id.tabhost);
        // A TabHost found by id must have setup() called before tabs can be added. Both hosts are
        // set up here.
        tabHost.setup();
        scrollTabHost = (TabHost) getView().findViewById(R.id.scrollView_tabhost);
        scrollTabHost.setup();

        // All three tab views start hidden. Nothing in this class shows them again.
        tabsView.setVisibility(View.GONE);
        tabUnderline.setVisibility(View.GONE);
        scrollContainer.setVisibility(View.GONE);


        FragmentBridge.getInstance().getController().reset();

        contactList = (ListView) getView().findViewById(R.id.privileges_contact_list);
        clauseWebView = (WebView) getView().findViewById(R.id.clause_webview);

        // topTab and clauseLayout are shown one at a time. The clause text view switches to the
        // clause and hides the bottom bar, and the contact title switches back and shows the
        // bottom bar.
        topTab = getView().findViewById(R.id.topTab);
        clauseLayout = getView().findViewById(R.id.tablet_clause_layout);
        LinearLayout tabletContactTitleLayout = (LinearLayout) getView().findViewById(R.id.tablet_contact_title_layout);
        topTab.setVisibility(View.VISIBLE);
        clauseLayout.setVisibility(View.GONE);
        tabletContactTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topTab.setVisibility(View.VISIBLE);
                clauseLayout.setVisibility(View.GONE);
                getView().findViewById(R.id.bottom_bar_function_layout).setVisibility(View.VISIBLE);
            }
        });

        ImageView shareBt = (ImageView) getView().findViewById(R.id.shareBtn);
        shareBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(v);


            }
        });

        TextView clauseView = (TextView) getView().findViewById(R.id.clauseView);

        clauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topTab.setVisibility(View.GONE);
                clauseLayout.setVisibility(View.VISIBLE);
                getView().findViewById(R.id.bottom_bar_function_layout).setVisibility(View.GONE);
            }
        });


        // The 10 ms delay lets a layout pass run first, so rightFragmentLayout has a real height
        // when adjustMapHeight() reads it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adjustMapHeight();
                    }
                });
            }
        }, 10);


    }


    /**
     * Does nothing unless sharingEnabled is true. Otherwise it builds a PromotionDialogFragment
     * with an empty first argument and a share label, attaches the callback, and shows it under a
     * runtime-built tag.
     */
    private void showShareDialog(View v) {
        if (!sharingEnabled) {
            return;
        }

        PromotionDialogFragment dialogFragment = PromotionDialogFragment
                .newInstance("",
                getString(R.string.label_share_promotion));
        dialogFragment.setOnSharingListener(new ShareHelper.ShareCallback() {

            // Assigned in the instance initializer below, which runs once when the callback object
            // is created, before any callback method.
            private final String text;

            {
                char[] textChars = new char[17];
                textChars[0] = (char) (0xffffc43c ^ 0xffffc47a);
                textChars[14] = (char) (textChars[0] ^ 0xf);
                textChars[12] = (char) (textChars[14] ^ 7);
                textChars[2] = (char) (textChars[14] ^ 0x11);
                textChars[5] = (char) (textChars[12] ^ 0x1e);
                textChars[7] = (char) (textChars[2] ^ 0x1d);
                textChars[11] = (char) (textChars[14] ^ 0xc);
                textChars[6] = (char) (textChars[11] ^ 0x17);
                textChars[9] = (char) (textChars[7] ^ 0);
                textChars[3] = (char) (textChars[9] ^ 0);
                textChars[1] = (char) (textChars[12] ^ 7);
                textChars[8] = (char) (textChars[6] ^ 0x14);
                textChars[16] = (char) (textChars[9] ^ 9);
                textChars[4] = (char) (textChars[5] ^ 0x14);
                textChars[10] = (char) (textChars[1] ^ 0x1b);
                textChars[15] = (char) (textChars[12] ^ 0xf);
                textChars[13] = (char) (textChars[0] ^ 0x12);
                text = new String(textChars).intern();
            }

            @Override
            public void onProgress() {
                // Each callback builds a fresh ShareData from getShareData(), so nothing set in
                // one callback carries over to another.
                ShareHelper.ShareData shareData = getShareData();
                // The package name comes from the callback's own decodeCharsB, the 12-char helper.
                // The event is dispatched only when sendShare() returns true.
                shareData.setPackageName(new String(decodeCharsB(1387874635 - 359051638 - 42)).intern());
                if (ShareHelper.sendShare(getActivity(), shareData)) {
                    char[] eventChars = new char[15];
                    eventChars[7] = (char) (0xffffc0c2 ^ 0xffffc0aa);
                    eventChars[12] = (char) (eventChars[7] ^ 0x18);
                    eventChars[5] = (char) (eventChars[7] ^ 0x40);
                    eventChars[10] = (char) (eventChars[12] ^ 3);
                    eventChars[1] = (char) (eventChars[5] ^ 0x40);
                    eventChars[0] = (char) (eventChars[10] ^ 0x20);
                    eventChars[8] = (char) (eventChars[12] ^ 0x11);
                    eventChars[11] = (char) (eventChars[5] ^ 0x49);
                    eventChars[6] = (char) (eventChars[8] ^ 0x36);
                    eventChars[14] = (char) (eventChars[12] ^ 0x59);
                    eventChars[3] = (char) (eventChars[8] ^ 0x13);
                    eventChars[2] = (char) (eventChars[6] ^ 0x36);
                    eventChars[4] = (char) (eventChars[7] ^ 0xd);
                    eventChars[9] = (char) (eventChars[4] ^ 0x11);
                    eventChars[13] = (char) (eventChars[14] ^ 0x59);
                    dispatch(new String(eventChars).intern());
                }
            }

            @Override
            public void onStart() {
                ShareHelper.ShareData shareData = getShareData();
                // Uses the callback's 14-char decodeCharsA. As in onProgress, the event depends on
                // sendShare() succeeding.
                shareData.setPackageName(new String(decodeCharsA(-83 - 909431372 ^ 0xca3b98cc)).intern());
                if (ShareHelper.sendShare(getActivity(), shareData)) {
                    char[] eventChars = new char[13];
                    eventChars[7] = (char) (0xffff83dc ^ 0xffff83b9);
                    eventChars[10] = (char) (eventChars[7] ^ 4);
                    eventChars[0] = (char) (eventChars[10] ^ 0x32);
                    eventChars[8] = (char) (eventChars[7] ^ 0x26);
                    eventChars[5] = (char) (eventChars[7] ^ 0x4d);
                    eventChars[4] = (char) (eventChars[8] ^ 0x26);
                    eventChars[11] = (char) (eventChars[7] ^ 0x11);
                    eventChars[1] = (char) (eventChars[8] ^ 0x2b);
                    eventChars[3] = (char) (eventChars[1] ^ 0x1a);
                    eventChars[9] = (char) (eventChars[3] ^ 0x1a);
                    eventChars[6] = (char) (eventChars[11] ^ 0x23);
                    eventChars[2] = (char) (eventChars[0] ^ 0x32);
                    eventChars[12] = (char) (eventChars[2] ^ 0x48);
                    dispatch(new String(eventChars).intern());
                }
            }

            @Override
            public void onSuccess() {
                ShareHelper.ShareData shareData = getShareData();
                // Uses the callback's 21-char decodeCharsC for the package name.
                shareData.setPackageName(new String(decodeCharsC(546195604 - -1379523525 - 4)).intern());
                if (ShareHelper.sendShare(getActivity(), shareData)) {
                    char[] eventChars = new char[11];
                    eventChars[6] = (char) (0x14ff ^ 0x14b3);
                    eventChars[2] = (char) (eventChars[6] ^ 0x2d);
                    eventChars[3] = (char) (eventChars[6] ^ 0x3e);
                    eventChars[8] = (char) (eventChars[2] ^ 0xf);
                    eventChars[1] = (char) (eventChars[6] ^ 0x24);
                    eventChars[5] = (char) (eventChars[8] ^ 0x46);
                    eventChars[7] = (char) (eventChars[3] ^ 0x1b);
                    eventChars[4] = (char) (eventChars[5] ^ 0x4d);
                    eventChars[9] = (char) (eventChars[3] ^ 0x17);
                    eventChars[0] = (char) (eventChars[9] ^ 0x36);
                    eventChars[10] = (char) (eventChars[6] ^ 0x65);
                    dispatch(new String(eventChars).intern());
                }
            }

            @Override
            public void onCancel() {
                ShareHelper.ShareData shareData = getShareData();
                // Unlike the three callbacks above, it calls shareOrInstall() with no package name
                // set and dispatches its event whatever that call does.
                ShareHelper.shareOrInstall(getActivity(), shareData);
                char[] eventChars = new char[15];
                eventChars[6] = (char) (0xffffc6bc ^ 0xffffc6fa);
                eventChars[1] = (char) (eventChars[6] ^ 0x2e);
                eventChars[2] = (char) (eventChars[6] ^ 0x27);
                eventChars[5] = (char) (eventChars[1] ^ 0x40);
                eventChars[10] = (char) (eventChars[6] ^ 0x24);
                eventChars[14] = (char) (eventChars[5] ^ 1);
                eventChars[12] = (char) (eventChars[5] ^ 0x47);
                eventChars[0] = (char) (eventChars[14] ^ 0x7a);
                eventChars[9] = (char) (eventChars[12] ^ 0xa);
                eventChars[7] = (char) (eventChars[5] ^ 0x49);
                eventChars[8] = (char) (eventChars[0] ^ 0x30);
                eventChars[11] = (char) (eventChars[1] ^ 7);
                eventChars[13] = (char) (eventChars[6] ^ 0x2d);
                eventChars[4] = (char) (eventChars[5] ^ 0x4d);
                eventChars[3] = (char) (eventChars[0] ^ 0x21);
                dispatch(new String(eventChars).intern());
            }

            // Failure neither shares nor dispatches an event.
            @Override
            public void onFailure() {
            }

            // Returns a new, empty ShareData on every call. Callers set only the package name on
            // it.
            public ShareHelper.ShareData getShareData() {
                return new ShareHelper.ShareData();
            }

            @Override
            public void onFinish() {
                ShareHelper.ShareData shareData = getShareData();
                // Calls ShareHelper.share() with an empty ShareData and always dispatches its
                // event.
                ShareHelper.share(getActivity(), shareData);
                char[] eventChars = new char[12];
                eventChars[5] = (char) (0xffffeba1 ^ 0xffffeb89);
                eventChars[1] = (char) (eventChars[5] ^ 0x40);
                eventChars[8] = (char) (eventChars[1] ^ 9);
                eventChars[10] = (char) (eventChars[1] ^ 4);
                eventChars[6] = (char) (eventChars[1] ^ 0x2d);
                eventChars[11] = (char) (eventChars[10] ^ 0x45);
                eventChars[0] = (char) (eventChars[1] ^ 0x3b);
                eventChars[9] = (char) (eventChars[1] ^ 1);
                eventChars[3] = (char) (eventChars[9] ^ 0x1b);
                eventChars[7] = (char) (eventChars[3] ^ 0x1f);
                eventChars[2] = (char) (eventChars[5] ^ 0x49);
                eventChars[4] = (char) (eventChars[11] ^ 0x4c);
                dispatch(new String(eventChars).intern());
            }

            // Every share event goes out under the same runtime-built category, with an empty
            // middle argument, matching the list-click dispatch in shape.
            private void dispatch(String event) {
                char[] categoryChars = new char[17];
                categoryChars[13] = (char) (0x2fa2 ^ 0x2ff6);
                categoryChars[0] = (char) (categoryChars[13] ^ 0x12);
                categoryChars[4] = (char) (categoryChars[13] ^ 0x10);
                categoryChars[5] = (char) (categoryChars[4] ^ 0x14);
                categoryChars[9] = (char) (categoryChars[13] ^ 0x11);
                categoryChars[16] = (char) (categoryChars[5] ^ 0x1c);
                categoryChars[10] = (char) (categoryChars[13] ^ 6);
                categoryChars[1] = (char) (categoryChars[9] ^ 0xc);
                categoryChars[15] = (char) (categoryChars[0] ^ 7);
                categoryChars[7] = (char) (categoryChars[15] ^ 4);
                categoryChars[12] = (char) (categoryChars[5] ^ 0x1e);
                categoryChars[14] = (char) (categoryChars[10] ^ 0x1b);
                categoryChars[11] = (char) (categoryChars[10] ^ 0x17);
                categoryChars[2] = (char) (categoryChars[16] ^ 0x14);
                categoryChars[6] = (char) (categoryChars[2] ^ 0xa);
                categoryChars[3] = (char) (categoryChars[13] ^ 0x11);
                categoryChars[8] = (char) (categoryChars[1] ^ 0xf);
                String category = new String(categoryChars).intern();
                BackgroundTasks.dispatchInBackgroundWithArgs(
                        category,
                        "",
                        event);
            }

            // Slot 10 comes from the seed, and the others chain from it. Slots 2, 12 and 13 are
            // equal because they are linked by XOR with 0.
            private char[] decodeCharsA(int seed) {
                char[] chars = new char[14];

                chars[10] = (char) (0xffffb5d9 ^ seed);
                chars[8] = (char) (chars[10] ^ 0x11);
                chars[0] = (char) (chars[10] ^ 0x17);
                chars[5] = (char) (chars[0] ^ 0x6);
                chars[1] = (char) (chars[8] ^ 0xa);
                chars[3] = (char) (chars[8] ^ 0x4b);
                chars[6] = (char) (chars[1] ^ 0x1);
                chars[11] = (char) (chars[0] ^ 0x4d);
                chars[13] = (char) (chars[10] ^ 0x19);
                chars[12] = (char) (chars[13] ^ 0x0);
                chars[4] = (char) (chars[1] ^ 0x1b);
                chars[7] = (char) (chars[6] ^ 0xd);
                chars[2] = (char) (chars[12] ^ 0x0);
                chars[9] = (char) (chars[4] ^ 0x1a);
                return chars;
            }

            // Slot 10 is the root, and slots 6 and 9 are equal through an XOR with 0.
            private char[] decodeCharsB(int seed) {
                char[] chars = new char[12];

                chars[10] = (char) (0xffff97db ^ seed);
                chars[6] = (char) (chars[10] ^ 0x11);
                chars[5] = (char) (chars[10] ^ 0x18);
                chars[9] = (char) (chars[6] ^ 0x0);
                chars[11] = (char) (chars[5] ^ 0x18);
                chars[1] = (char) (chars[10] ^ 0x1f);
                chars[3] = (char) (chars[6] ^ 0x4f);
                chars[0] = (char) (chars[6] ^ 0x2);
                chars[8] = (char) (chars[0] ^ 0x10);
                chars[2] = (char) (chars[5] ^ 0x5);
                chars[7] = (char) (chars[10] ^ 0x4);
                chars[4] = (char) (chars[6] ^ 0x16);
                return chars;
            }

            // Slot 6 is the root, and slots 6 and 12 are equal through an XOR with 0.
            private char[] decodeCharsC(int seed) {
                char[] chars = new char[21];

                chars[6] = (char) (0x2430 ^ seed);
                chars[1] = (char) (chars[6] ^ 0x15);
                chars[20] = (char) (chars[6] ^ 0x1);
                chars[2] = (char) (chars[6] ^ 0x4b);
                chars[15] = (char) (chars[20] ^ 0xa);
                chars[14] = (char) (chars[6] ^ 0x4);
                chars[17] = (char) (chars[15] ^ 0x1c);
                chars[3] = (char) (chars[20] ^ 0xa);
                chars[19] = (char) (chars[20] ^ 0xd);
                chars[4] = (char) (chars[19] ^ 0x8);
                chars[12] = (char) (chars[6] ^ 0x0);
                chars[5] = (char) (chars[15] ^ 0x18);
                chars[11] = (char) (chars[19] ^ 0x7);
                chars[9] = (char) (chars[2] ^ 0x42);
                chars[10] = (char) (chars[2] ^ 0x47);
                chars[13] = (char) (chars[4] ^ 0x4f);
                chars[16] = (char) (chars[12] ^ 0x1);
                chars[18] = (char) (chars[4] ^ 0xe);
                chars[7] = (char) (chars[13] ^ 0x5c);
                chars[8] = (char) (chars[2] ^ 0x0);
                chars[0] = (char) (chars[16] ^ 0xe);
                return chars;
            }
        });
        // Uses getFragmentManager(), the fragment's own manager, while the no-network alert uses
        // the activity's support manager.
        FragmentManager fm = getFragmentManager();
        char[] dialogTagChars = new char[6];
        dialogTagChars[1] = (char) (0x630e ^ 0x6367);
        dialogTagChars[4] = (char) (dialogTagChars[1] ^ 6);
        dialogTagChars[5] = (char) (dialogTagChars[1] ^ 0xe);
        dialogTagChars[3] = (char) (dialogTagChars[1] ^ 5);
        dialogTagChars[0] = (char) (dialogTagChars[4] ^ 0xb);
        dialogTagChars[2] = (char) (dialogTagChars[4] ^ 0xe);
        dialogFragment.show(fm, new String(dialogTagChars).intern());
    }

    /**
     * This does nothing while the map is not ready, or when neither the map nor LocationUtils has
     * a location.
     */
    private void moveToCurrentLocation() {
        if (map != null && getCurrentLocation() != null) {
            // getCurrentLocation() is called again for each coordinate, and each call checks the
            // map before falling back to LocationUtils.
            LatLng latLng = new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude());
            map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    /**
     * Prefers the my-location layer's fix, which exists only after setupMap() has enabled it.
     * Otherwise it falls back to LocationUtils.getLastLocation(), and it returns null when neither
     * has a value.
     */
    private Location getCurrentLocation() {
        if (map != null && map.getMyLocation() != null) {
            return map.getMyLocation();
        }
        return LocationUtils.getLastLocation(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from super.onCreateView(), which must contain R.id.privileges_map.
        // mapView has to get onCreate() here, before any other MapView call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mapView = (MapView) view.findViewById(R.id.privileges_map);
        mapView.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs each fragment lifecycle event forwarded; these six overrides cover create,
        // resume, pause, destroy, low memory and state saving.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment's own pause, and destroyed before
        // super.onDestroy().
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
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

    @Override
    public void refresh2() {
        // refresh2() can be called while the fragment is detached, and everything below needs the
        // activity and view.
        if (!isAdded())
            return;

        // In landscape the map height and tabs are recomputed in place. Tab sizing and centring
        // run only while tabsSelected is true.
        if (HomeActivity.isLandscape) {

            adjustMapHeight();

            refreshData();
            if(tabsSelected){
                resizeTabs();
                scrollTabIntoView(scrollTabHost.getCurrentTab(), scrollTabHost);
            }


        } else {
            // Both branches store tabHost's current tab in savedTabIndex before super.refresh2()
            // runs.
            if(tabsSelected){
                savedTabIndex = tabHost.getCurrentTab();
            } else {
                    savedTabIndex = tabHost.getCurrentTab();
            }
            super.refresh2();
        }
        char[] messageChars = new char[17];
        messageChars[3] = (char) (0x37a4 ^ 0x37e1);
        messageChars[11] = (char) (messageChars[3] ^ 0);
        messageChars[5] = (char) (messageChars[3] ^ 0x15);
        messageChars[0] = (char) (messageChars[5] ^ 0x16);
        messageChars[4] = (char) (messageChars[3] ^ 1);
        messageChars[2] = (char) (messageChars[4] ^ 0x1c);
        messageChars[8] = (char) (messageChars[4] ^ 2);
        messageChars[10] = (char) (messageChars[2] ^ 0xa);
        messageChars[1] = (char) (messageChars[4] ^ 0xd);
        messageChars[6] = (char) (messageChars[0] ^ 0x14);
        messageChars[14] = (char) (messageChars[1] ^ 0);
        messageChars[9] = (char) (messageChars[3] ^ 0);
        messageChars[15] = (char) (messageChars[11] ^ 4);
        messageChars[7] = (char) (messageChars[8] ^ 3);
        messageChars[13] = (char) (messageChars[14] ^ 0x1d);
        messageChars[16] = (char) (messageChars[13] ^ 0x18);
        messageChars[12] = (char) (messageChars[5] ^ 0x1e);
        // The message is built from chained XOR with slot 3 as the root and is shown in both
        // orientations.
        showMessage(new String(messageChars).intern());
        BranchMapFragment.bindLabels(getActivity(), mapDataText, mapTermsText, false);
    }

    /**
     * Example: rightFragmentLayout 1200 px tall and a dimension of 80 px give a map height of 600
     * - 80 = 520 px. The result depends on the container having been laid out.
     */
    private void adjustMapHeight() {
        RelativeLayout rl = (RelativeLayout) getView().findViewById(R.id.rightFragmentLayout);
        int listHeight = rl.getHeight();

        ViewGroup.LayoutParams params = privilegesMapView.getLayoutParams();

        params.height = listHeight / 2 - getResources().getDimensionPixelSize(R.dimen.location_based_privileges_height_minus);
        privilegesMapView.setLayoutParams(params);
    }

    /**
     * Does nothing when the widget is missing or has no child at index. Example: a tab with left
     * 500 and width 200 in an 800 px pane gives 500 + 100 - 400 = 200. A tab with left 100 gives
     * -200, which is clamped to 0.
     */
    private void scrollTabIntoView(int index, TabHost tabHostView) {
        final TabWidget tabWidget = tabHostView.getTabWidget();
        if (tabWidget != null && tabWidget.getChildCount() > index) {
            RelativeLayout rl= (RelativeLayout) getView().findViewById(R.id.rightFragmentLayout);
            int listWidth = rl.getWidth();

            // centre the selected tab in the visible area
            int move = tabWidget.getChildAt(index).getLeft() + tabWidget.getChildAt(index).getWidth() / 2 - listWidth / 2;
            if (move < 0) {
                move = 0;
            }
            horizontalScrollView.smoothScrollTo(move, 0);

        }

    }

    /**
     * Example with minScrollIndex 2 and lastTabIndex 5: tab 3 enables both arrows, tab 2 disables
     * the left one, and tab 5 disables the right one.
     */
    private void updateArrowState(int currentTab) {
        arrowLeft.setEnabled(currentTab > minScrollIndex);
        arrowRight.setEnabled(currentTab < lastTabIndex);
    }

    /**
     * Posts to scrollTabHost's own queue, so the selection happens 100 ms later on the UI thread.
     * A caller reading the current tab right away still sees the old one.
     */
    private void selectTabDelayed(final int currentTab) {

        scrollTabHost.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollTabHost.setCurrentTab(currentTab);
            }
        }, 100);

    }

    /**
     * The three loops cover indexes 0 and 1, 2 through lastTabIndex, and lastTabIndex + 1 and + 2.
     * The widget must therefore have at least lastTabIndex + 3 children; with lastTabIndex 5 that
     * is 8, with indexes 2 to 5 in the middle loop.
     */
    private void resizeTabs() {

        //set dimensions
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);

        for(int i=0; i< 2; i++) {
            ViewGroup.LayoutParams layoutParams = scrollTabHost.getTabWidget().getChildAt(i).getLayoutParams();
            // The cast binds to density before the multiply, so a density of 1.5 gives 1 * 120 =
            // 120 px and 2.0 gives 240 px.
            layoutParams.width = (int) displayMetrics.density * 120;
            scrollTabHost.getTabWidget().getChildAt(0).setLayoutParams(layoutParams);
        }

        for(int i=2; i<lastTabIndex-1 +2; i++){
            View child = scrollTabHost.getTabWidget().getChildAt(i);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            layoutParams.width = (int) displayMetrics.density * 120;
            child.setLayoutParams(layoutParams);
        }

        for(int i=lastTabIndex-1+2; i<lastTabIndex-1 + 2+2; i++) {
            ViewGroup.LayoutParams layoutParams = scrollTabHost.getTabWidget().getChildAt(i).getLayoutParams();
            layoutParams.width = (int) displayMetrics.density * 120;
            scrollTabHost.getTabWidget().getChildAt(0).setLayoutParams(layoutParams);
        }

    }

    /**
     * Empty body. It is called from onVisible() and from the landscape branch of refresh2().
     */
    public void refreshData() {

    }

    @Override
    public void onVisible() {
        refreshData();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_location_based_privileges_list;
    }

    @Override
    public void setDisplayValue(int value) {
        // Centres tab value of scrollTabHost, or does nothing if it is out of range.
        scrollTabIntoView(value, scrollTabHost);
    }

    @Override
    public void setIndicatorValue(int value) {
        updateArrowState(value);
    }

    @Override
    public void setValue(int value) {
        // Selection is delayed by 100 ms through selectTabDelayed().
        selectTabDelayed(value);
    }

    @Override
    public int getValue() {
        return selectedIndex;
    }

    /**
     * Slot 37 is seed XOR a constant, cut to 16 bits, and every other slot chains from slots
     * filled earlier. setupMap() uses it for the first permission check.
     */
    private char[] decodeCharsA(int seed) {
        char[] chars = new char[39];

        chars[37] = (char) (0xffffaed7 ^ seed);
        chars[3] = (char) (chars[37] ^ 0x3d);
        chars[24] = (char) (chars[37] ^ 0x1c);
        chars[26] = (char) (chars[24] ^ 0x15);
        chars[1] = (char) (chars[24] ^ 0x3d);
        chars[14] = (char) (chars[24] ^ 0x20);
        chars[19] = (char) (chars[26] ^ 0x7);
        chars[10] = (char) (chars[1] ^ 0x1c);
        chars[20] = (char) (chars[14] ^ 0x30);
        chars[36] = (char) (chars[26] ^ 0xf);
        chars[12] = (char) (chars[3] ^ 0x1b);
        chars[25] = (char) (chars[12] ^ 0x36);
        chars[29] = (char) (chars[14] ^ 0x36);
        chars[22] = (char) (chars[14] ^ 0x36);
        chars[15] = (char) (chars[37] ^ 0x26);
        chars[33] = (char) (chars[14] ^ 0x30);
        chars[2] = (char) (chars[25] ^ 0x3b);
        chars[6] = (char) (chars[19] ^ 0x25);
        chars[18] = (char) (chars[29] ^ 0x6b);
        chars[5] = (char) (chars[26] ^ 0x2f);
        chars[11] = (char) (chars[15] ^ 0x4);
        chars[32] = (char) (chars[36] ^ 0x6);
        chars[4] = (char) (chars[10] ^ 0x1d);
        chars[31] = (char) (chars[25] ^ 0x13);
        chars[35] = (char) (chars[32] ^ 0x1b);
        chars[28] = (char) (chars[24] ^ 0x1d);
        chars[0] = (char) (chars[11] ^ 0xc);
        chars[7] = (char) (chars[29] ^ 0x6b);
        chars[38] = (char) (chars[3] ^ 0x3c);
        chars[16] = (char) (chars[20] ^ 0x2c);
        chars[9] = (char) (chars[16] ^ 0xa);
        chars[13] = (char) (chars[37] ^ 0x3c);
        chars[23] = (char) (chars[13] ^ 0x20);
        chars[17] = (char) (chars[24] ^ 0x3d);
        chars[8] = (char) (chars[17] ^ 0x1e);
        chars[34] = (char) (chars[25] ^ 0x1e);
        chars[21] = (char) (chars[29] ^ 0x6);
        chars[27] = (char) (chars[5] ^ 0x20);
        chars[30] = (char) (chars[7] ^ 0x71);
        return chars;
    }

    /**
     * Slot 15 is the root. refresh() uses this 39-char result for its hasPermission() check.
     */
    private char[] decodeCharsB(int seed) {
        char[] chars = new char[39];

        chars[15] = (char) (0x7939 ^ seed);
        chars[35] = (char) (chars[15] ^ 0x3d);
        chars[5] = (char) (chars[15] ^ 0x0);
        chars[36] = (char) (chars[35] ^ 0x1d);
        chars[16] = (char) (chars[5] ^ 0x6);
        chars[17] = (char) (chars[5] ^ 0x7);
        chars[0] = (char) (chars[36] ^ 0x28);
        chars[18] = (char) (chars[5] ^ 0x47);
        chars[23] = (char) (chars[36] ^ 0x1a);
        chars[10] = (char) (chars[0] ^ 0x13);
        chars[26] = (char) (chars[15] ^ 0x2f);
        chars[37] = (char) (chars[23] ^ 0x1c);
        chars[38] = (char) (chars[17] ^ 0x20);
        chars[21] = (char) (chars[23] ^ 0x10);
        chars[4] = (char) (chars[21] ^ 0x2c);
        chars[6] = (char) (chars[21] ^ 0x27);
        chars[33] = (char) (chars[17] ^ 0x2d);
        chars[7] = (char) (chars[35] ^ 0x7a);
        chars[28] = (char) (chars[15] ^ 0x27);
        chars[24] = (char) (chars[16] ^ 0x3c);
        chars[31] = (char) (chars[23] ^ 0x1f);
        chars[3] = (char) (chars[10] ^ 0x0);
        chars[25] = (char) (chars[16] ^ 0x30);
        chars[11] = (char) (chars[16] ^ 0x2);
        chars[19] = (char) (chars[33] ^ 0x2);
        chars[2] = (char) (chars[3] ^ 0x16);
        chars[30] = (char) (chars[19] ^ 0x1e);
        chars[9] = (char) (chars[0] ^ 0x4);
        chars[1] = (char) (chars[35] ^ 0x3a);
        chars[32] = (char) (chars[11] ^ 0x22);
        chars[27] = (char) (chars[11] ^ 0x24);
        chars[22] = (char) (chars[21] ^ 0x6);
        chars[12] = (char) (chars[5] ^ 0x0);
        chars[29] = (char) (chars[17] ^ 0x2b);
        chars[34] = (char) (chars[38] ^ 0xf);
        chars[20] = (char) (chars[4] ^ 0x2c);
        chars[13] = (char) (chars[18] ^ 0x5d);
        chars[14] = (char) (chars[2] ^ 0x17);
        chars[8] = (char) (chars[20] ^ 0x33);
        return chars;
    }

    /**
     * Slot 36 is the root. setupMap() uses the result as the first name in its permission request.
     */
    private char[] decodeCharsC(int seed) {
        char[] chars = new char[39];

        chars[36] = (char) (0x60b1 ^ seed);
        chars[33] = (char) (chars[36] ^ 0xa);
        chars[15] = (char) (chars[33] ^ 0x2a);
        chars[34] = (char) (chars[33] ^ 2);
        chars[7] = (char) (chars[15] ^ 0x47);
        chars[19] = (char) (chars[15] ^ 0x28);
        chars[28] = (char) (chars[19] ^ 0xf);
        chars[30] = (char) (chars[28] ^ 0x11);
        chars[20] = (char) (chars[30] ^ 0x1c);
        chars[23] = (char) (chars[33] ^ 0x10);
        chars[14] = (char) (chars[23] ^ 0x20);
        chars[6] = (char) (chars[33] ^ 0x27);
        chars[17] = (char) (chars[28] ^ 0x20);
        chars[10] = (char) (chars[30] ^ 0x2d);
        chars[8] = (char) (chars[30] ^ 0x2f);
        chars[0] = (char) (chars[17] ^ 0xf);
        chars[22] = (char) (chars[30] ^ 0x1a);
        chars[9] = (char) (chars[6] ^ 0x1);
        chars[38] = (char) (chars[9] ^ 0x2b);
        chars[29] = (char) (chars[10] ^ 0x37);
        chars[32] = (char) (chars[36] ^ 0x6);
        chars[31] = (char) (chars[0] ^ 0x2d);
        chars[2] = (char) (chars[34] ^ 0x25);
        chars[1] = (char) (chars[22] ^ 0x2b);
        chars[27] = (char) (chars[7] ^ 0x67);
        chars[24] = (char) (chars[31] ^ 0x1f);
        chars[35] = (char) (chars[7] ^ 0x7a);
        chars[4] = (char) (chars[38] ^ 0x21);
        chars[3] = (char) (chars[23] ^ 0x21);
        chars[5] = (char) (chars[36] ^ 0x20);
        chars[26] = (char) (chars[33] ^ 0x5);
        chars[18] = (char) (chars[36] ^ 0x67);
        chars[11] = (char) (chars[36] ^ 0x24);
        chars[37] = (char) (chars[17] ^ 0x21);
        chars[21] = (char) (chars[15] ^ 0x2a);
        chars[13] = (char) (chars[18] ^ 0x5d);
        chars[12] = (char) (chars[21] ^ 0x2a);
        chars[25] = (char) (chars[36] ^ 0x16);
        chars[16] = (char) (chars[5] ^ 0x6);
        return chars;
    }

    /**
     * Slot 2 is the root of this 41-char array. setupMap() uses the result for the second
     * permission check.
     */
    private char[] decodeCharsD(int seed) {
        char[] chars = new char[41];

        chars[2] = (char) (0xffffd09a ^ seed);
        chars[7] = (char) (chars[2] ^ 0x4a);
        chars[29] = (char) (chars[2] ^ 0x36);
        chars[27] = (char) (chars[2] ^ 0x2b);
        chars[21] = (char) (chars[7] ^ 0x6d);
        chars[18] = (char) (chars[2] ^ 0x4a);
        chars[19] = (char) (chars[27] ^ 0xe);
        chars[14] = (char) (chars[21] ^ 0x30);
        chars[38] = (char) (chars[2] ^ 0x2d);
        chars[30] = (char) (chars[7] ^ 0x7d);
        chars[4] = (char) (chars[14] ^ 0x1c);
        chars[10] = (char) (chars[27] ^ 0x3d);
        chars[25] = (char) (chars[21] ^ 0x1c);
        chars[8] = (char) (chars[4] ^ 0x1f);
        chars[16] = (char) (chars[7] ^ 0x41);
        chars[15] = (char) (chars[14] ^ 0x1a);
        chars[28] = (char) (chars[25] ^ 0x1e);
        chars[17] = (char) (chars[21] ^ 0x2d);
        chars[0] = (char) (chars[19] ^ 0x20);
        chars[24] = (char) (chars[21] ^ 0x10);
        chars[13] = (char) (chars[18] ^ 0x5d);
        chars[39] = (char) (chars[0] ^ 0x2e);
        chars[3] = (char) (chars[19] ^ 0x33);
        chars[32] = (char) (chars[21] ^ 0x1c);
        chars[31] = (char) (chars[15] ^ 0x2c);
        chars[40] = (char) (chars[4] ^ 0x21);
        chars[36] = (char) (chars[2] ^ 0x25);
        chars[33] = (char) (chars[19] ^ 0xd);
        chars[22] = (char) (chars[3] ^ 0x37);
        chars[6] = (char) (chars[40] ^ 0x2a);
        chars[12] = (char) (chars[32] ^ 0x36);
        chars[20] = (char) (chars[40] ^ 0xd);
        chars[5] = (char) (chars[36] ^ 0x28);
        chars[34] = (char) (chars[25] ^ 0x10);
        chars[26] = (char) (chars[40] ^ 0xd);
        chars[9] = (char) (chars[28] ^ 0x24);
        chars[23] = (char) (chars[22] ^ 0x16);
        chars[35] = (char) (chars[12] ^ 0x2a);
        chars[37] = (char) (chars[24] ^ 0x7);
        chars[1] = (char) (chars[39] ^ 0x21);
        chars[11] = (char) (chars[15] ^ 0x4);
        return chars;
    }

    /**
     * Slot 25 is the root. setupMap() uses the 41-char result as the second name in its permission
     * request.
     */
    private char[] decodeCharsE(int seed) {
        char[] chars = new char[41];

        chars[25] = (char) (0x3764 ^ seed);
        chars[15] = (char) (chars[25] ^ 0x36);
        chars[9] = (char) (chars[15] ^ 0xc);
        chars[19] = (char) (chars[25] ^ 0x1e);
        chars[35] = (char) (chars[9] ^ 0x26);
        chars[28] = (char) (chars[15] ^ 0x28);
        chars[30] = (char) (chars[19] ^ 0x12);
        chars[11] = (char) (chars[25] ^ 0x32);
        chars[20] = (char) (chars[11] ^ 0x2e);
        chars[3] = (char) (chars[35] ^ 0x31);
        chars[12] = (char) (chars[20] ^ 0x2a);
        chars[0] = (char) (chars[15] ^ 0x8);
        chars[4] = (char) (chars[20] ^ 0x2c);
        chars[38] = (char) (chars[28] ^ 0x8);
        chars[34] = (char) (chars[20] ^ 0xc);
        chars[18] = (char) (chars[4] ^ 0x41);
        chars[37] = (char) (chars[3] ^ 0x26);
        chars[27] = (char) (chars[11] ^ 0x22);
        chars[13] = (char) (chars[0] ^ 0x12);
        chars[39] = (char) (chars[18] ^ 0x61);
        chars[24] = (char) (chars[3] ^ 0x21);
        chars[6] = (char) (chars[12] ^ 0xd);
        chars[22] = (char) (chars[6] ^ 0x21);
        chars[1] = (char) (chars[0] ^ 0xf);
        chars[8] = (char) (chars[24] ^ 0x23);
        chars[23] = (char) (chars[4] ^ 0x3c);
        chars[17] = (char) (chars[24] ^ 0x3d);
        chars[2] = (char) (chars[0] ^ 0x5);
        chars[32] = (char) (chars[20] ^ 0x1c);
        chars[16] = (char) (chars[19] ^ 0x2e);
        chars[36] = (char) (chars[17] ^ 0x2f);
        chars[5] = (char) (chars[16] ^ 0x6);
        chars[21] = (char) (chars[34] ^ 0xc);
        chars[10] = (char) (chars[1] ^ 0x1c);
        chars[33] = (char) (chars[30] ^ 0x1f);
        chars[29] = (char) (chars[27] ^ 0x1d);
        chars[31] = (char) (chars[33] ^ 0x9);
        chars[40] = (char) (chars[24] ^ 0x1d);
        chars[14] = (char) (chars[24] ^ 0x20);
        chars[26] = (char) (chars[35] ^ 0x0);
        chars[7] = (char) (chars[38] ^ 0x67);
        return chars;
    }

}
