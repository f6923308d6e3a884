/*
 * Shows a promotion detail screen that combines a Google map, a clause sub-screen, a contact
 * sub-screen, tab-scrolling hooks and a share dialog. refresh finds the views, sets click
 * listeners and asks the MapView for its map. Once onMapReady stores googleMap, initMap either
 * requests permissions with request code 62623 or sets up the map and its info-window click
 * handler, and onRequestPermissionsResult runs initMap again when a grant comes back. The MapView
 * found in onCreateView receives each lifecycle call this fragment gets. Tapping a marker's info
 * window builds a URI from the marker's position, title and snippet and starts an activity for it.
 * The ValueTarget methods let an outside controller scroll the tab strip, enable the arrows and
 * select a tab.
 */
package com.brilalix.com.fragment.promotion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.data.PromotionContactData;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.fragment.branch.BranchMapFragment;
import com.brilalix.com.manager.ShareHelper;
import com.brilalix.com.util.LocationUtils;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.PermissionHelper;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.ObservableHorizontalScrollView;
import com.brilalix.com.widget.ValueTarget;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FixedPreferentialDetailFragment extends BaseContentFragment implements ValueTarget {

    private View navButton;
    private View currentLocationButton;
    private View privilegesMapView;
    /**
     * Built in refresh only when the permission check fails, so it stays null when the permission
     * was already held; the two map button listeners test it for null before showing the dialog
     * again.
     */
    private PermissionHelper permissionGuard;
    /**
     * Assigned only in refresh, from PermissionHelper.isPermissionGranted. The button listeners
     * read this stored value rather than checking again, so a grant made after refresh is not seen
     * here until refresh runs again.
     */
    private boolean mapPermissionGranted;
    private TextView mapDataView;
    private TextView mapTermsView;
    private MapView mapView;
    /**
     * Null until onMapReady stores the map from getMapAsync; getCurrentLocation tests it for null
     * before reading the map's own location.
     */
    private GoogleMap googleMap;
    private TabHost tabHost;
    /**
     * Starts at 0 and is not changed in this class; getValue returns it and refresh2 copies it
     * into lastSelectedTab.
     */
    private int currentTab = 0;
    private int lastSelectedTab = -1;

    private View tabUnderline;
    private FrameLayout tabsContainer;
    private boolean tabsReady = false;

    private int tabCount = 2;

    /**
     * Limits read by updateArrowStates: the left arrow is enabled only for positions above
     * leftTabLimit and the right arrow only for positions below rightTabLimit. With 2 and 0,
     * position 1 disables both arrows and position 3 enables only the left one.
     */
    int leftTabLimit = 2;
    int rightTabLimit = 0;
    int defaultTab = 1;

    /**
     * Clause screen opened by onClauseClicked; it sets its own title and fills a WebView with page
     * text built around the clause text.
     */
    public static class FPCustomClauseInfoListItemFragment extends CustomClauseInfoListItemFragment {

        FixedPreferentialDetailFragment parentFragment;

        /**
         * Keeps a reference to the detail fragment that opened it; loadContent and updateTitle do
         * not use it.
         */
        public FPCustomClauseInfoListItemFragment(FixedPreferentialDetailFragment parentFragment) {
            super();
            this.parentFragment = parentFragment;
        }

        @Override
        public void updateTitle() {
            // Uses the same promotion_clause string that onClauseClicked puts into the arguments
            // bundle.
            getHomeActivity().setTitle(R.string.promotion_clause);
        }

        /**
         * Builds one HTML-like document as prefix + clause text + suffix and loads it into the
         * clause WebView. The mime type and encoding strings are also built from character arrays
         * here and passed as the third and fourth arguments of loadDataWithBaseURL.
         */
        @Override
        public void loadContent() {
            WebView webView = (WebView) getView().findViewById(R.id.clause_webview);
            // Each character is XORed from an earlier one in the chain, starting from prefix[133],
            // so changing any one constant changes every character derived from it.
            char[] prefix = new char[135];
            prefix[133] = (char) (0xffffd95b ^ 0xffffd97c);
            prefix[77] = (char) (prefix[133] ^ 0x1d);
            prefix[87] = (char) (prefix[77] ^ 0x54);
            prefix[46] = (char) (prefix[87] ^ 0x1e);
            prefix[3] = (char) (prefix[46] ^ 0x1d);
            prefix[79] = (char) (prefix[87] ^ 0x1e);
            prefix[40] = (char) (prefix[79] ^ 0x15);
            prefix[36] = (char) (prefix[133] ^ 0x4e);
            prefix[43] = (char) (prefix[36] ^ 0x53);
            prefix[47] = (char) (prefix[3] ^ 0x15);
            prefix[93] = (char) (prefix[133] ^ 0x1b);
            prefix[8] = (char) (prefix[47] ^ 0x1d);
            prefix[32] = (char) (prefix[36] ^ 4);
            prefix[95] = (char) (prefix[32] ^ 4);
            prefix[109] = (char) (prefix[32] ^ 0x40);
            prefix[44] = (char) (prefix[79] ^ 0x41);
            prefix[4] = (char) (prefix[93] ^ 0x50);
            prefix[123] = (char) (prefix[95] ^ 6);
            prefix[116] = (char) (prefix[46] ^ 0x40);
            prefix[55] = (char) (prefix[93] ^ 0x11);
            prefix[111] = (char) (prefix[93] ^ 0x55);
            prefix[84] = (char) (prefix[4] ^ 8);
            prefix[107] = (char) (prefix[32] ^ 3);
            prefix[66] = (char) (prefix[123] ^ 0x54);
            prefix[69] = (char) (prefix[79] ^ 2);
            prefix[23] = (char) (prefix[44] ^ 0x48);
            prefix[22] = (char) (prefix[47] ^ 0x1c);
            prefix[120] = (char) (prefix[55] ^ 0x4e);
            prefix[37] = (char) (prefix[8] ^ 0xb);
            prefix[29] = (char) (prefix[23] ^ 0x1c);
            prefix[52] = (char) (prefix[46] ^ 0x17);
            prefix[92] = (char) (prefix[133] ^ 0x19);
            prefix[51] = (char) (prefix[116] ^ 0x42);
            prefix[16] = (char) (prefix[44] ^ 0x50);
            prefix[49] = (char) (prefix[46] ^ 0x1d);
            prefix[101] = (char) (prefix[36] ^ 5);
            prefix[122] = (char) (prefix[43] ^ 0x56);
            prefix[2] = (char) (prefix[79] ^ 4);
            prefix[45] = (char) (prefix[111] ^ 0x5d);
            prefix[112] = (char) (prefix[109] ^ 0x57);
            prefix[14] = (char) (prefix[111] ^ 1);
            prefix[53] = (char) (prefix[116] ^ 0x59);
            prefix[121] = (char) (prefix[53] ^ 6);
            prefix[88] = (char) (prefix[122] ^ 0xb);
            prefix[50] = (char) (prefix[29] ^ 4);
            prefix[21] = (char) (prefix[4] ^ 3);
            prefix[73] = (char) (prefix[133] ^ 0xa);
            prefix[41] = (char) (prefix[87] ^ 8);
            prefix[12] = (char) (prefix[52] ^ 0x5b);
            prefix[20] = (char) (prefix[53] ^ 0xb);
            prefix[125] = (char) (prefix[52] ^ 0x5d);
            prefix[97] = (char) (prefix[29] ^ 0x45);
            prefix[10] = (char) (prefix[73] ^ 0x49);
            prefix[119] = (char) (prefix[41] ^ 0x5d);
            prefix[99] = (char) (prefix[79] ^ 4);
            prefix[13] = (char) (prefix[53] ^ 0x46);
            prefix[59] = (char) (prefix[3] ^ 5);
            prefix[67] = (char) (prefix[13] ^ 0x42);
            prefix[56] = (char) (prefix[69] ^ 0);
            prefix[68] = (char) (prefix[56] ^ 0x13);
            prefix[90] = (char) (prefix[14] ^ 0x58);
            prefix[103] = (char) (prefix[47] ^ 0x45);
            prefix[11] = (char) (prefix[77] ^ 4);
            prefix[91] = (char) (prefix[133] ^ 0);
            prefix[131] = (char) (prefix[121] ^ 0x5a);
            prefix[62] = (char) (prefix[125] ^ 0xb);
            prefix[94] = (char) (prefix[95] ^ 0xd);
            prefix[27] = (char) (prefix[13] ^ 0x56);
            prefix[71] = (char) (prefix[95] ^ 0);
            prefix[42] = (char) (prefix[56] ^ 6);
            prefix[110] = (char) (prefix[123] ^ 0x1c);
            prefix[34] = (char) (prefix[55] ^ 0x5f);
            prefix[48] = (char) (prefix[36] ^ 0x52);
            prefix[0] = (char) (prefix[110] ^ 0x4f);
            prefix[89] = (char) (prefix[53] ^ 0x53);
            prefix[17] = (char) (prefix[55] ^ 0x49);
            prefix[1] = (char) (prefix[16] ^ 9);
            prefix[26] = (char) (prefix[20] ^ 0x16);
            prefix[65] = (char) (prefix[36] ^ 0x11);
            prefix[102] = (char) (prefix[116] ^ 0x55);
            prefix[70] = (char) (prefix[93] ^ 0x5b);
            prefix[114] = (char) (prefix[91] ^ 0x1d);
            prefix[5] = (char) (prefix[13] ^ 0x11);
            prefix[9] = (char) (prefix[69] ^ 0x13);
            prefix[15] = (char) (prefix[23] ^ 0x1c);
            prefix[113] = (char) (prefix[11] ^ 0x5b);
            prefix[54] = (char) (prefix[79] ^ 0x1e);
            prefix[39] = (char) (prefix[41] ^ 0xa);
            prefix[74] = (char) (prefix[49] ^ 0x19);
            prefix[57] = (char) (prefix[87] ^ 7);
            prefix[128] = (char) (prefix[84] ^ 0x50);
            prefix[105] = (char) (prefix[69] ^ 0x14);
            prefix[118] = (char) (prefix[90] ^ 0x44);
            prefix[134] = (char) (prefix[16] ^ 0x5f);
            prefix[82] = (char) (prefix[13] ^ 0x5f);
            prefix[80] = (char) (prefix[36] ^ 0x11);
            prefix[100] = (char) (prefix[109] ^ 0x54);
            prefix[76] = (char) (prefix[34] ^ 2);
            prefix[64] = (char) (prefix[118] ^ 4);
            prefix[106] = (char) (prefix[95] ^ 6);
            prefix[28] = (char) (prefix[36] ^ 5);
            prefix[33] = (char) (prefix[28] ^ 0xd);
            prefix[132] = (char) (prefix[131] ^ 1);
            prefix[115] = (char) (prefix[15] ^ 0x54);
            prefix[58] = (char) (prefix[16] ^ 6);
            prefix[30] = (char) (prefix[8] ^ 0x58);
            prefix[85] = (char) (prefix[111] ^ 0xd);
            prefix[129] = (char) (prefix[131] ^ 0);
            prefix[78] = (char) (prefix[49] ^ 0x59);
            prefix[81] = (char) (prefix[10] ^ 0x5f);
            prefix[35] = (char) (prefix[119] ^ 0x5c);
            prefix[6] = (char) (prefix[118] ^ 0x48);
            prefix[25] = (char) (prefix[111] ^ 0x1a);
            prefix[96] = (char) (prefix[103] ^ 0x4b);
            prefix[38] = (char) (prefix[92] ^ 0x13);
            prefix[104] = (char) (prefix[1] ^ 0x4f);
            prefix[127] = (char) (prefix[110] ^ 0x46);
            prefix[72] = (char) (prefix[50] ^ 0xf);
            prefix[108] = (char) (prefix[76] ^ 4);
            prefix[63] = (char) (prefix[44] ^ 5);
            prefix[130] = (char) (prefix[97] ^ 0x14);
            prefix[124] = (char) (prefix[46] ^ 2);
            prefix[31] = (char) (prefix[30] ^ 0x1a);
            prefix[7] = (char) (prefix[68] ^ 9);
            prefix[60] = (char) (prefix[131] ^ 0x41);
            prefix[19] = (char) (prefix[12] ^ 0);
            prefix[75] = (char) (prefix[53] ^ 6);
            prefix[18] = (char) (prefix[111] ^ 0x57);
            prefix[86] = (char) (prefix[74] ^ 0x1d);
            prefix[83] = (char) (prefix[95] ^ 8);
            prefix[61] = (char) (prefix[59] ^ 0x52);
            prefix[126] = (char) (prefix[116] ^ 0x13);
            prefix[24] = (char) (prefix[57] ^ 0x49);
            prefix[117] = (char) (prefix[82] ^ 0);
            prefix[98] = (char) (prefix[51] ^ 1);
            String page = new String(prefix).intern();
            // The clause body comes from Utils.getTextByKey with the key from getClauseKey, so the
            // page depends on that lookup for this key.
            String text = Utils.getTextByKey(getClauseKey());
            char[] suffixChars = new char[13];
            suffixChars[10] = (char) (0x558d ^ 0x55e9);
            suffixChars[12] = (char) (suffixChars[10] ^ 0x5a);
            suffixChars[6] = (char) (suffixChars[10] ^ 0x58);
            suffixChars[11] = (char) (suffixChars[6] ^ 0x45);
            suffixChars[1] = (char) (suffixChars[12] ^ 0x11);
            suffixChars[5] = (char) (suffixChars[6] ^ 2);
            suffixChars[4] = (char) (suffixChars[12] ^ 0x48);
            suffixChars[8] = (char) (suffixChars[4] ^ 0x14);
            suffixChars[2] = (char) (suffixChars[4] ^ 0x12);
            suffixChars[3] = (char) (suffixChars[1] ^ 0x46);
            suffixChars[7] = (char) (suffixChars[12] ^ 0x11);
            suffixChars[0] = (char) (suffixChars[10] ^ 0x58);
            suffixChars[9] = (char) (suffixChars[8] ^ 0xd);
            // Plain concatenation, so the clause text is inserted without escaping; any markup in
            // the text becomes part of the page.
            String content = page + text + new String(suffixChars).intern();
            char[] mimeTypeChars = new char[9];
            mimeTypeChars[7] = (char) (0xfffff086 ^ 0xfffff0eb);
            mimeTypeChars[2] = (char) (mimeTypeChars[7] ^ 0x15);
            mimeTypeChars[4] = (char) (mimeTypeChars[7] ^ 0x42);
            mimeTypeChars[8] = (char) (mimeTypeChars[4] ^ 0x43);
            mimeTypeChars[0] = (char) (mimeTypeChars[2] ^ 0xc);
            mimeTypeChars[6] = (char) (mimeTypeChars[2] ^ 0xc);
            mimeTypeChars[1] = (char) (mimeTypeChars[0] ^ 0x11);
            mimeTypeChars[5] = (char) (mimeTypeChars[2] ^ 0x10);
            mimeTypeChars[3] = (char) (mimeTypeChars[5] ^ 0x1c);
            String mine = new String(mimeTypeChars).intern();
            char[] encodingChars = new char[5];
            encodingChars[0] = (char) (0xffffc5e9 ^ 0xffffc59c);
            encodingChars[4] = (char) (encodingChars[0] ^ 0x4d);
            encodingChars[2] = (char) (encodingChars[0] ^ 0x13);
            encodingChars[1] = (char) (encodingChars[4] ^ 0x4c);
            encodingChars[3] = (char) (encodingChars[2] ^ 0x4b);
            // A null base URL and a null history URL (last argument) load the document as a
            // standalone page with no origin for resolving relative links.
            String URL = null;
            webView.loadDataWithBaseURL(URL, content, mine, new String(encodingChars).intern(), null);
            // Draws the scrollbars outside the padded content area, so they do not overlap the
            // clause text.
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        }

        /**
         * Supplies the key that loadContent passes to Utils.getTextByKey.
         */
        @Override
        public String getClauseKey() {
            return null;
        }
    }

    /**
     * Contact screen variant that shows a list of contacts with each row's title view hidden.
     */
    public static class FPCustomContactInfoListItemFragment extends CustomContactInfoListItemFragment {

        /**
         * Reuses the row layout and binding of PromotionListAdapter and changes only the title
         * visibility.
         */
        class ContactListAdapter extends PromotionListAdapter<PromotionContactData> {

            public ContactListAdapter(Context context, List<PromotionContactData> data) {
                super(context, data);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The parent adapter inflates or recycles the row and binds it; the title is then
                // hidden on every row it returns, including recycled ones, so a row never shows a
                // stale title.
                View view = super.getView(position, convertView, parent);
                view.findViewById(R.id.contact_title_view).setVisibility(View.GONE);
                return view;
            }
        }

        /**
         * Requires the fragment's view to exist, because it looks up the ListView through
         * getView().
         */
        @Override
        public void loadContacts() {
            ContactListAdapter contactListAdapter = new ContactListAdapter(getActivity(), getContacts());
            ListView contactList = (ListView) getView().findViewById(R.id.promotion_contact_list);
            contactList.setAdapter(contactListAdapter);
        }

        /**
         * Returns a new list on every call, holding one PromotionContactData made with its
         * no-argument constructor, so the list shows exactly one row.
         */
        @Override
        public List<PromotionContactData> getContacts() {
            List<PromotionContactData> contacts = new ArrayList<>();
            PromotionContactData contact = new PromotionContactData();
            contacts.add(contact);

            return contacts;
        }

    }


    /**
     * The base class inflates the layout from getLayoutResID; the MapView is taken from that view
     * so the lifecycle overrides below can forward to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mapView = (MapView) view.findViewById(R.id.privileges_map);
        // MapView needs its own onCreate with the saved state before it can render or restore
        // camera state; getMapAsync in refresh relies on this having run.
        mapView.onCreate(savedInstanceState);
        return view;
    }

    /**
     * Supplies the layout that the base onCreateView inflates and that holds privileges_map and
     * the other views looked up in refresh.
     */
    @Override
    public int getLayoutResID() {
        return R.layout.fragment_fixed_preferential_detail;
    }

    /**
     * Forwards resume to the MapView after the fragment resumes, so the map starts drawing again
     * once the fragment is active.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Pauses the MapView before the fragment itself pauses, the reverse of onResume.
     */
    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    /**
     * Releases the MapView's resources before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Lets the MapView free cached map data when the system is low on memory.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Stores the MapView's state in the same bundle that onCreateView later hands back to
     * mapView.onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result carrying this request code reruns initMap only when at least one permission
        // was granted, so a denial does not lead to another request.
        if (requestCode == 62623 && isAnyGranted(grantResults)) {
            initMap();
        }
    }

    /**
     * Returns true as soon as one entry equals PERMISSION_GRANTED. An empty array returns false,
     * and so does an array where every entry is denied: [DENIED, GRANTED] gives true, while
     * [DENIED] or [] gives false.
     */
    private static boolean isAnyGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called from onMapReady and again from onRequestPermissionsResult. When both permission
     * checks fail it requests permissions and returns early; otherwise it sets up the map, so the
     * setup only runs when at least one checked permission is held.
     */
    void initMap() {
        // The && means the request happens only when neither checked permission is granted;
        // holding either one is enough to go on to map setup.
        if (ActivityCompat.checkSelfPermission(getContext(), new String(firstCheckedPermission(1489164093 - 794698526 + 1)).intern()) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), new String(secondCheckedPermission(145986054 + 1370896460 - 100)).intern()) != PackageManager.PERMISSION_GRANTED) {
            // The request code 62623 is the same value onRequestPermissionsResult tests, which is
            // how the result is tied back to this call.
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    new String(firstRequestedPermission(76 - 1161071407 ^ 0x96d73126)).intern(),
                    new String(secondRequestedPermission(1598741190 - -354507961 + 122)).intern()}, 62623);
            // Returning here leaves googleMap unconfigured until a later result reruns initMap.
            return;
        }
        // Shows the device's own location layer; getCurrentLocation reads the location from the
        // map only while this flag is on.
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);
        // Uses the adapter field defined further down, which supplies a whole custom window for
        // each marker.
        googleMap.setInfoWindowAdapter(infoWindowAdapter);
        // The click handler builds a URI from the tapped marker and starts an activity for it. It
        // picks between two URI shapes depending on whether mapCallback is null.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // With mapCallback set, the URI carries both the current location and the marker's
                // position; otherwise it carries only the marker's position and a query.
                if (mapCallback != null) {
                    LatLng loc = marker.getPosition();
                    String lat = loc.latitude + "";
                    String lng = loc.longitude + "";
                    // getCurrentLocation is called twice; each call reads the map's location or
                    // the last known location again, so the two values may come from separate
                    // reads.
                    double currentLatitude = getCurrentLocation().getLatitude();
                    double currentLongitude = getCurrentLocation().getLongitude();
                    LatLng currentLatLng = new LatLng(currentLatitude, currentLongitude);
                    String currentLat = currentLatLng.latitude + "";
                    String currentLng = currentLatLng.longitude + "";
                    // A two-character separator placed between the marker title and snippet to
                    // form the value part of the URI.
                    char[] valueJoin = new char[2];
                    valueJoin[0] = (char) (0x792 ^ 0x7be);
                    valueJoin[1] = (char) (valueJoin[0] ^ 0xc);
                    // Combines the title, the separator and the snippet. A marker with no snippet
                    // gives the text "null" in that position, because Java string concatenation
                    // writes null as "null".
                    String value = marker.getTitle() + new String(valueJoin).intern() + marker.getSnippet();
                    char[] uriPrefix = new char[28];
                    uriPrefix[2] = (char) (0x7a06 ^ 0x7a72);
                    uriPrefix[9] = (char) (uriPrefix[2] ^ 4);
                    uriPrefix[11] = (char) (uriPrefix[2] ^ 0x5a);
                    uriPrefix[23] = (char) (uriPrefix[11] ^ 0x43);
                    uriPrefix[16] = (char) (uriPrefix[2] ^ 0x18);
                    uriPrefix[10] = (char) (uriPrefix[16] ^ 0x1f);
                    uriPrefix[14] = (char) (uriPrefix[16] ^ 3);
                    uriPrefix[18] = (char) (uriPrefix[11] ^ 0);
                    uriPrefix[8] = (char) (uriPrefix[16] ^ 0xd);
                    uriPrefix[27] = (char) (uriPrefix[8] ^ 0x5e);
                    uriPrefix[13] = (char) (uriPrefix[16] ^ 3);
                    uriPrefix[22] = (char) (uriPrefix[16] ^ 0x43);
                    uriPrefix[0] = (char) (uriPrefix[23] ^ 5);
                    uriPrefix[26] = (char) (uriPrefix[8] ^ 0x12);
                    uriPrefix[4] = (char) (uriPrefix[18] ^ 0x14);
                    uriPrefix[15] = (char) (uriPrefix[9] ^ 0x17);
                    uriPrefix[1] = (char) (uriPrefix[18] ^ 0x5a);
                    uriPrefix[21] = (char) (uriPrefix[10] ^ 0x1e);
                    uriPrefix[3] = (char) (uriPrefix[4] ^ 0x4a);
                    uriPrefix[25] = (char) (uriPrefix[14] ^ 0x1f);
                    uriPrefix[12] = (char) (uriPrefix[14] ^ 8);
                    uriPrefix[24] = (char) (uriPrefix[0] ^ 9);
                    uriPrefix[17] = (char) (uriPrefix[4] ^ 0x5f);
                    uriPrefix[6] = (char) (uriPrefix[4] ^ 0x15);
                    uriPrefix[5] = (char) (uriPrefix[17] ^ 0x4a);
                    uriPrefix[7] = (char) (uriPrefix[26] ^ 0x1e);
                    uriPrefix[20] = (char) (uriPrefix[11] ^ 0x41);
                    uriPrefix[19] = (char) (uriPrefix[1] ^ 0x17);
                    // Fixed URI start for this branch; the query appended to it supplies the
                    // current position, the target position and the value.
                    String uriStart = new String(uriPrefix).intern();
                    char[] currentLabel = new char[6];
                    currentLabel[3] = (char) (0xffffa66b ^ 0xffffa60f);
                    currentLabel[5] = (char) (currentLabel[3] ^ 0x59);
                    currentLabel[2] = (char) (currentLabel[5] ^ 0x59);
                    currentLabel[4] = (char) (currentLabel[3] ^ 0x16);
                    currentLabel[1] = (char) (currentLabel[4] ^ 0x13);
                    currentLabel[0] = (char) (currentLabel[2] ^ 0x17);
                    String currentStart = new String(currentLabel).intern();
                    char[] currentJoin = {(char) (0xffff9b9d ^ 0xffff9bb1)};
                    String currentSeparator = new String(currentJoin).intern();
                    // Doubles turn into text through Java's default conversion, for example 22.28
                    // becomes "22.28", and very small values such as 0.0001 become "1.0E-4".
                    String currentPart = currentStart + currentLat + currentSeparator + currentLng + "";
                    char[] targetLabel = new char[7];
                    targetLabel[1] = (char) (0x102c ^ 0x1048);
                    targetLabel[5] = (char) (targetLabel[1] ^ 0x16);
                    targetLabel[2] = (char) (targetLabel[5] ^ 0x13);
                    targetLabel[3] = (char) (targetLabel[5] ^ 0x16);
                    targetLabel[4] = (char) (targetLabel[2] ^ 5);
                    targetLabel[0] = (char) (targetLabel[4] ^ 0x42);
                    targetLabel[6] = (char) (targetLabel[4] ^ 0x59);
                    String targetStart = new String(targetLabel).intern();
                    char[] targetJoin = {(char) (0xffffe7da ^ 0xffffe7f6)};
                    String targetSeparator = new String(targetJoin).intern();
                    char[] valueLabel = {(char) (0xffff9d9a ^ 0xffff9db2)};
                    String valueStart = new String(valueLabel).intern();
                    char[] endChars = {(char) (0xffffbca7 ^ 0xffffbc8e)};
                    // Order of the pieces: current position part, target label, marker latitude,
                    // separator, marker longitude, value label, title-and-snippet value, closing
                    // character. These pieces are not passed through Uri.encode before parsing.
                    String query = currentPart + targetStart + lat + targetSeparator + lng + valueStart + value
                            + new String(endChars).intern();
                    // Uri.parse does not check the string; a malformed result only shows up when
                    // the target activity reads it.
                    Uri gmmIntentUri = Uri.parse(uriStart + query);
                    // The intent action comes from callbackAction; the arithmetic expression is
                    // the seed, and every character depends on it.
                    String action = new String(callbackAction((0x6a410305 ^ 0x7b7e2d40) - 113)).intern();
                    Intent intent = new Intent(action, gmmIntentUri);
                    // Starts the activity from the host activity. No handler check is made first,
                    // so the result depends on what the system finds for this action and URI.
                    getActivity().startActivity(intent);
                } else {
                    // The branch without mapCallback: the URI starts with a four-character prefix,
                    // then latitude, separator and longitude, then a query label and an encoded
                    // query.
                    LatLng loc = marker.getPosition();
                    String lat = loc.latitude + "";
                    String lng = loc.longitude + "";
                    char[] valueJoin = new char[2];
                    valueJoin[0] = (char) (0x56fb ^ 0x56d7);
                    valueJoin[1] = (char) (valueJoin[0] ^ 0xc);
                    String value = marker.getTitle() + new String(valueJoin).intern() + marker.getSnippet();
                    char[] uriPrefix = new char[4];
                    uriPrefix[2] = (char) (0xffffcdf2 ^ 0xffffcd9d);
                    uriPrefix[3] = (char) (uriPrefix[2] ^ 0x55);
                    uriPrefix[1] = (char) (uriPrefix[2] ^ 0xa);
                    uriPrefix[0] = (char) (uriPrefix[1] ^ 2);
                    String uriStart = new String(uriPrefix).intern();
                    char[] coordinateJoin = {(char) (0xffff8263 ^ 0xffff824f)};
                    String coordinateSeparator = new String(coordinateJoin).intern();
                    // Builds the location part, for example prefix + "22.28" + separator +
                    // "114.16".
                    String location = uriStart + lat + coordinateSeparator + lng + "";
                    String queryStart = "";
                    char[] queryJoin = {(char) (0x6a7b ^ 0x6a57)};
                    String querySeparator = new String(queryJoin).intern();
                    char[] valueLabel = {(char) (0xffffc116 ^ 0xffffc13e)};
                    String valueStart = new String(valueLabel).intern();
                    char[] endChars = {(char) (0x428b ^ 0x42a2)};
                    // Uri.encode escapes the whole query, including the title and snippet, so
                    // spaces and reserved characters in the marker text do not break the URI
                    // structure.
                    String query = Uri.encode(queryStart + lat + querySeparator + lng + valueStart + value
                            + new String(endChars).intern());
                    char[] queryLabel = new char[3];
                    queryLabel[0] = (char) (0x138e ^ 0x13b1);
                    queryLabel[1] = (char) (queryLabel[0] ^ 0x4e);
                    queryLabel[2] = (char) (queryLabel[0] ^ 2);
                    // The query label sits between the unencoded location part and the encoded
                    // query.
                    Uri gmmIntentUri = Uri.parse(location + new String(queryLabel).intern() + query);
                    // The action string here comes from defaultAction with its own seed
                    // expression.
                    String action = new String(defaultAction(1993392080 - 300553407 - 97)).intern();
                    Intent intent = new Intent(action, gmmIntentUri);
                    getActivity().startActivity(intent);
                }
            }

            // Builds the 26-character action for the branch without mapCallback. chars[11] is
            // derived from the seed, and every other entry is XORed from an entry already set.
            private char[] defaultAction(int seed) {
                char[] chars = new char[26];
                chars[11] = (char) (0xffffaad5 ^ seed);
                chars[14] = (char) (chars[11] ^ 0x4b);
                chars[16] = (char) (chars[14] ^ 0x4d);
                chars[8] = (char) (chars[16] ^ 0xa);
                chars[2] = (char) (chars[14] ^ 0x4a);
                chars[19] = (char) (chars[8] ^ 6);
                chars[13] = (char) (chars[14] ^ 0x5a);
                chars[10] = (char) (chars[19] ^ 0x1b);
                chars[5] = (char) (chars[11] ^ 0xc);
                chars[20] = (char) (chars[13] ^ 0x1a);
                chars[12] = (char) (chars[16] ^ 0xd);
                chars[18] = (char) (chars[20] ^ 7);
                chars[23] = (char) (chars[8] ^ 0x20);
                chars[4] = (char) (chars[23] ^ 0x26);
                chars[7] = (char) (chars[10] ^ 0x5a);
                chars[0] = (char) (chars[13] ^ 0x15);
                chars[6] = (char) (chars[20] ^ 0xa);
                chars[22] = (char) (chars[5] ^ 0x3f);
                chars[9] = (char) (chars[23] ^ 0x27);
                chars[17] = (char) (chars[20] ^ 0x1a);
                chars[15] = (char) (chars[17] ^ 0x15);
                chars[3] = (char) (chars[12] ^ 0x1c);
                chars[21] = (char) (chars[15] ^ 0x4f);
                chars[24] = (char) (chars[23] ^ 0xc);
                chars[25] = (char) (chars[5] ^ 0x3e);
                chars[1] = (char) (chars[20] ^ 0);
                return chars;
            }

            // Builds the 26-character action used when mapCallback is set, starting from chars[0]
            // derived from the seed; the rest follow in a chain.
            private char[] callbackAction(int seed) {
                char[] chars = new char[26];
                chars[0] = (char) (0x2db5 ^ seed);
                chars[6] = (char) (chars[0] ^ 5);
                chars[12] = (char) (chars[6] ^ 0xa);
                chars[24] = (char) (chars[0] ^ 0x24);
                chars[19] = (char) (chars[6] ^ 0xb);
                chars[21] = (char) (chars[6] ^ 0x4a);
                chars[3] = (char) (chars[21] ^ 0x5c);
                chars[25] = (char) (chars[0] ^ 0x36);
                chars[11] = (char) (chars[6] ^ 1);
                chars[14] = (char) (chars[0] ^ 0x4f);
                chars[20] = (char) (chars[6] ^ 0xa);
                chars[13] = (char) (chars[25] ^ 0x23);
                chars[17] = (char) (chars[25] ^ 0x23);
                chars[15] = (char) (chars[14] ^ 0x4f);
                chars[23] = (char) (chars[13] ^ 0x3d);
                chars[16] = (char) (chars[25] ^ 0x34);
                chars[2] = (char) (chars[11] ^ 1);
                chars[10] = (char) (chars[12] ^ 0x1a);
                chars[7] = (char) (chars[10] ^ 0x5a);
                chars[18] = (char) (chars[2] ^ 0xd);
                chars[8] = (char) (chars[11] ^ 0xc);
                chars[9] = (char) (chars[24] ^ 0x2b);
                chars[4] = (char) (chars[12] ^ 1);
                chars[1] = (char) (chars[4] ^ 1);
                chars[5] = (char) (chars[9] ^ 7);
                chars[22] = (char) (chars[6] ^ 0x32);
                return chars;
            }
        });
    }

    /**
     * Only tested for null in the info-window click handler, where it chooses which URI shape and
     * action to use.
     */
    public Polyline mapCallback;

    /**
     * Checks the permission, builds and shows a permission helper if needed, wires the map
     * buttons, labels, map, tab hosts, share and clause clicks, and sets the header title from the
     * menu data. It must run after the view exists, since every lookup goes through getView().
     */
    @Override
    public void refresh() {
        // The permission name is built by grantedCheckPermission from its seed expression; the
        // boolean result is kept in mapPermissionGranted for the button listeners.
        mapPermissionGranted = PermissionHelper.isPermissionGranted(getActivity(),
                new String(grantedCheckPermission(206162923 - -1337228908 - 5)).intern());
        if (!mapPermissionGranted) {
            // An anonymous PermissionHelper that asks for one permission; only a denial produces a
            // visible response, through showRationaleDialog(false).
            permissionGuard = new PermissionHelper(getActivity()) {
                @Override
                public List<String> getRequiredPermissions() {
                    // Arrays.asList with a single element, so the helper asks for exactly one
                    // permission.
                    return Arrays.asList(new String(requiredPermission(252834024 + 887573226 + 91)).intern());
                }

                @Override
                public void onPermissionDenied(String permission) {
                    // Each denied permission shows the rationale dialog with false as its
                    // argument.
                    showRationaleDialog(false);
                }

                // Builds the 39-character required permission name, starting from chars[32]
                // derived from the seed.
                private char[] requiredPermission(int seed) {
                    char[] chars = new char[39];
                    chars[32] = (char) (0x3c62 ^ seed);
                    chars[17] = (char) (chars[32] ^ 0x21);
                    chars[24] = (char) (chars[32] ^ 0x1c);
                    chars[10] = (char) (chars[32] ^ 0x3d);
                    chars[16] = (char) (chars[17] ^ 1);
                    chars[19] = (char) (chars[16] ^ 0x2e);
                    chars[37] = (char) (chars[19] ^ 0xe);
                    chars[21] = (char) (chars[37] ^ 0xc);
                    chars[2] = (char) (chars[21] ^ 0x27);
                    chars[35] = (char) (chars[19] ^ 0x15);
                    chars[25] = (char) (chars[35] ^ 0xb);
                    chars[3] = (char) (chars[24] ^ 0x21);
                    chars[11] = (char) (chars[2] ^ 9);
                    chars[30] = (char) (chars[32] ^ 0x10);
                    chars[14] = (char) (chars[19] ^ 0x32);
                    chars[8] = (char) (chars[32] ^ 0x3f);
                    chars[38] = (char) (chars[19] ^ 0xf);
                    chars[15] = (char) (chars[37] ^ 0x26);
                    chars[28] = (char) (chars[14] ^ 0x3d);
                    chars[22] = (char) (chars[24] ^ 0x16);
                    chars[5] = (char) (chars[22] ^ 0x2c);
                    chars[0] = (char) (chars[37] ^ 0x2e);
                    chars[29] = (char) (chars[3] ^ 0x37);
                    chars[9] = (char) (chars[32] ^ 0x2a);
                    chars[18] = (char) (chars[37] ^ 0x61);
                    chars[6] = (char) (chars[15] ^ 0xd);
                    chars[36] = (char) (chars[22] ^ 0xc);
                    chars[34] = (char) (chars[35] ^ 0x15);
                    chars[23] = (char) (chars[21] ^ 0x10);
                    chars[33] = (char) (chars[15] ^ 0x2a);
                    chars[26] = (char) (chars[16] ^ 0x29);
                    chars[1] = (char) (chars[19] ^ 0x2f);
                    chars[13] = (char) (chars[38] ^ 0x3d);
                    chars[20] = (char) (chars[8] ^ 0x33);
                    chars[12] = (char) (chars[14] ^ 0x1a);
                    chars[4] = (char) (chars[3] ^ 0x1d);
                    chars[7] = (char) (chars[20] ^ 0x6d);
                    chars[31] = (char) (chars[12] ^ 0x25);
                    chars[27] = (char) (chars[32] ^ 6);
                    return chars;
                }

                // Left empty, so a grant reported through this helper does not by itself call
                // initMap or update mapPermissionGranted.
                @Override
                public void onPermissionsGranted() {

                }

                // Left empty, so a refusal here needs no cleanup in this fragment.
                @Override
                public void onPermissionsRefused() {

                }
            };
            // The helper is registered on HomeActivity and its dialog shown only when the host is
            // a HomeActivity; under any other host the helper is built but never shown.
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).setPermissionHelper(permissionGuard);
                permissionGuard.showPermissionDialog();
            }
        }
        privilegesMapView = getView().findViewById(R.id.privileges_map_view);

        // The map container starts hidden, and nothing in this class makes it visible again.
        privilegesMapView.setVisibility(View.GONE);


        navButton = getView().findViewById(R.id.map_nav_btn);

        // Logs the tap, shows the permission dialog again if the permission was missing at refresh
        // time, and shows a no-network alert when there is no connection. When a connection exists
        // the listener does nothing further.
        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a log tag and a log message from character arrays and passes both to
                // Logger2.log.
                char[] tagChars = new char[7];
                tagChars[0] = (char) (0xffffd867 ^ 0xffffd824);
                tagChars[1] = (char) (tagChars[0] ^ 0x2f);
                tagChars[2] = (char) (tagChars[1] ^ 5);
                tagChars[6] = (char) (tagChars[2] ^ 0xd);
                tagChars[4] = (char) (tagChars[2] ^ 2);
                tagChars[3] = (char) (tagChars[0] ^ 0x20);
                tagChars[5] = (char) (tagChars[2] ^ 0xc);
                String tag = new String(tagChars).intern();
                char[] messageChars = new char[10];
                messageChars[7] = (char) (0xffffb288 ^ 0xffffb2ca);
                messageChars[6] = (char) (messageChars[7] ^ 0x34);
                messageChars[0] = (char) (messageChars[6] ^ 0x1b);
                messageChars[2] = (char) (messageChars[7] ^ 0x23);
                messageChars[8] = (char) (messageChars[7] ^ 0x36);
                messageChars[3] = (char) (messageChars[7] ^ 0x32);
                messageChars[4] = (char) (messageChars[3] ^ 0x3e);
                messageChars[1] = (char) (messageChars[6] ^ 0x3b);
                messageChars[5] = (char) (messageChars[4] ^ 0x2f);
                messageChars[9] = (char) (messageChars[8] ^ 0x1a);
                Logger2.log(tag, new String(messageChars).intern());
                // The dialog can only be shown again when refresh created permissionGuard and the
                // host is a HomeActivity; if either is missing the tap skips the prompt.
                if (!mapPermissionGranted) {
                    if (permissionGuard != null) {
                        if (getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getActivity()).setPermissionHelper(permissionGuard);
                            permissionGuard.showPermissionDialog();
                        }
                    }
                }


                // check No network
                if (!Utils.isNetworkAvailable(getActivity())) {
                    AlertOkFragment alertFragment = AlertOkFragment.newInstance(getActivity().getString(R.string.app_no_network_available));
                    FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                    char[] dialogTagChars = new char[6];
                    dialogTagChars[0] = (char) (0xffffb49a ^ 0xffffb4fe);
                    dialogTagChars[2] = (char) (dialogTagChars[0] ^ 5);
                    dialogTagChars[5] = (char) (dialogTagChars[0] ^ 3);
                    dialogTagChars[1] = (char) (dialogTagChars[2] ^ 8);
                    dialogTagChars[4] = (char) (dialogTagChars[0] ^ 0xb);
                    dialogTagChars[3] = (char) (dialogTagChars[2] ^ 0xd);
                    // The dialog is shown with a tag built from a character array, so the fragment
                    // manager can find it under that tag.
                    alertFragment.show(supportFragmentManager, new String(dialogTagChars).intern());
                    return;
                }
            }
        });
        currentLocationButton = getView().findViewById(R.id.map_current_location_btn);
        // Logs the tap, shows the permission dialog again if needed, then moves the camera right
        // away without waiting for the dialog's outcome.
        currentLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                char[] tagChars = new char[7];
                tagChars[2] = (char) (0x3ae7 ^ 0x3a8e);
                tagChars[6] = (char) (tagChars[2] ^ 0xd);
                tagChars[1] = (char) (tagChars[2] ^ 5);
                tagChars[4] = (char) (tagChars[2] ^ 2);
                tagChars[5] = (char) (tagChars[2] ^ 0xc);
                tagChars[3] = (char) (tagChars[2] ^ 0xa);
                tagChars[0] = (char) (tagChars[5] ^ 0x26);
                String tag = new String(tagChars).intern();
                char[] messageChars = new char[22];
                messageChars[5] = (char) (0xffffc8e9 ^ 0xffffc89c);
                messageChars[15] = (char) (messageChars[5] ^ 1);
                messageChars[6] = (char) (messageChars[15] ^ 6);
                messageChars[12] = (char) (messageChars[6] ^ 0x1d);
                messageChars[13] = (char) (messageChars[15] ^ 0x17);
                messageChars[2] = (char) (messageChars[6] ^ 0x13);
                messageChars[7] = (char) (messageChars[5] ^ 7);
                messageChars[4] = (char) (messageChars[2] ^ 0x22);
                messageChars[10] = (char) (messageChars[15] ^ 0);
                messageChars[3] = (char) (messageChars[5] ^ 5);
                messageChars[1] = (char) (messageChars[7] ^ 0x3f);
                messageChars[0] = (char) (messageChars[12] ^ 2);
                messageChars[17] = (char) (messageChars[15] ^ 0x1b);
                messageChars[19] = (char) (messageChars[13] ^ 0x21);
                messageChars[14] = (char) (messageChars[0] ^ 0xc);
                messageChars[9] = (char) (messageChars[1] ^ 0x23);
                messageChars[20] = (char) (messageChars[12] ^ 0x1b);
                messageChars[21] = (char) (messageChars[12] ^ 1);
                messageChars[8] = (char) (messageChars[7] ^ 0x17);
                messageChars[18] = (char) (messageChars[1] ^ 0x23);
                messageChars[16] = (char) (messageChars[0] ^ 4);
                messageChars[11] = (char) (messageChars[12] ^ 0x23);
                Logger2.log(tag, new String(messageChars).intern());
                // Same three conditions as the navigation button: permission missing at refresh
                // time, a helper exists, and the host is a HomeActivity.
                if (!mapPermissionGranted) {
                    if (permissionGuard != null) {
                        if (getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getActivity()).setPermissionHelper(permissionGuard);
                            permissionGuard.showPermissionDialog();
                        }
                    }
                }
                // If no location is available this does nothing. It also needs googleMap, which is
                // set only after onMapReady.
                moveCameraToCurrentLocation();
            }
        });

        mapDataView = (TextView) getView().findViewById(R.id.tv_map_data);
        mapTermsView = (TextView) getView().findViewById(R.id.tv_map_terms);
        // Binds the map data and terms labels with true; refresh2 binds them again with false.
        BranchMapFragment.bindLabels(getActivity(), mapDataView, mapTermsView, true);

        // getMapAsync delivers the map later through onMapReady; googleMap stays null until then.
        mapView.setClickable(true);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                // The map is stored before initMap runs, because initMap and getCurrentLocation
                // read it from the field.
                googleMap = map;
                initMap();
            }
        });

        tabUnderline = getView().findViewById(R.id.tab_underline);
        tabsContainer = (FrameLayout) getView().findViewById(R.id.tabs_view);
        horizontalScrollView = (ObservableHorizontalScrollView) getView().findViewById(R.id.horizontal_scrollview);
        scrollContainer = (FrameLayout) getView().findViewById(R.id.frameLayout_scrollView);
        arrowLeft = (ImageView) getView().findViewById(R.id.arrow_left);
        arrowRight = (ImageView) getView().findViewById(R.id.arrow_right);
        tabHost = (TabHost) getView().findViewById(android.R.id.tabhost);
        // TabHost.setup must be called on a TabHost found by view lookup before tabs are added or
        // selected; both hosts are set up here.
        tabHost.setup();
        scrollTabHost = (TabHost) getView().findViewById(R.id.scrollView_tabhost);
        scrollTabHost.setup();

        // The tab strip, underline and scroll container all start hidden; nothing in this class
        // shows them again.
        tabsContainer.setVisibility(View.GONE);
        tabUnderline.setVisibility(View.GONE);
        scrollContainer.setVisibility(View.GONE);
        // Pushes the default mask state on the shared LoadingMask instance and then calls
        // refreshTop on it.
        LoadingMask.getInstance().pushDefault().refreshTop();

        ((ImageView) getView().findViewById(R.id.shareBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the clicked view along, though onShareClicked does not read it.
                onShareClicked(v);
            }
        });

        ((TextView) getView().findViewById(R.id.clauseView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the clause screen on top of this fragment.
                onClauseClicked(v);
            }
        });

        // Looks up this screen's MenuData under a key built from characters; its title becomes the
        // header title.
        Map<String, MenuData> menuMap = getHomeActivity().getMenuDataMap();
        char[] menuKeyChars = new char[17];
        menuKeyChars[13] = (char) (0xffff911d ^ 0xffff9149);
        menuKeyChars[14] = (char) (menuKeyChars[13] ^ 0x1d);
        menuKeyChars[2] = (char) (menuKeyChars[13] ^ 0xc);
        menuKeyChars[3] = (char) (menuKeyChars[13] ^ 0x11);
        menuKeyChars[0] = (char) (menuKeyChars[2] ^ 0x1e);
        menuKeyChars[7] = (char) (menuKeyChars[2] ^ 0x1d);
        menuKeyChars[4] = (char) (menuKeyChars[14] ^ 0xd);
        menuKeyChars[12] = (char) (menuKeyChars[7] ^ 0xb);
        menuKeyChars[16] = (char) (menuKeyChars[3] ^ 9);
        menuKeyChars[5] = (char) (menuKeyChars[12] ^ 0x1e);
        menuKeyChars[8] = (char) (menuKeyChars[0] ^ 0);
        menuKeyChars[10] = (char) (menuKeyChars[14] ^ 0x1b);
        menuKeyChars[15] = (char) (menuKeyChars[4] ^ 5);
        menuKeyChars[1] = (char) (menuKeyChars[7] ^ 0xc);
        menuKeyChars[11] = (char) (menuKeyChars[4] ^ 1);
        menuKeyChars[6] = (char) (menuKeyChars[11] ^ 0x17);
        menuKeyChars[9] = (char) (menuKeyChars[7] ^ 0);
        MenuData data = menuMap.get(new String(menuKeyChars).intern());
        // A missing key leaves the header title as it was.
        if (null != data) {
            String name = data.getTitle();
            getHomeActivity().setHeaderTitle(name);
        }

    }
    /**
     * Each time the fragment becomes visible it runs refresh2, not the full refresh.
     */
    @Override
    public void onVisible() {
        refresh2();
    }

    @Override
    public void refresh2() {
        // Saves currentTab before the base refresh2 runs, so lastSelectedTab holds the tab index
        // from before that call.
        lastSelectedTab = currentTab;
        super.refresh2();
        // Binds the map labels again with false, unlike the true used in refresh.
        BranchMapFragment.bindLabels(getActivity(), mapDataView, mapTermsView, false);
    }



    /**
     * Opens the clause fragment with the clause title in its arguments. The transaction hides this
     * fragment instead of removing it, so its views and map state survive, and pressing back pops
     * the transaction and shows it again.
     */
    public void onClauseClicked(View obj) {
        CustomClauseInfoListItemFragment fragment = new FPCustomClauseInfoListItemFragment(this);
        Bundle bundle = new Bundle();

        // Builds the five-character bundle key under which the clause title is stored.
        char[] keyChars = new char[5];
        keyChars[3] = (char) (0x2e03 ^ 0x2e6f);
        keyChars[2] = (char) (keyChars[3] ^ 0x18);
        keyChars[0] = (char) (keyChars[3] ^ 0x18);
        keyChars[4] = (char) (keyChars[2] ^ 0x11);
        keyChars[1] = (char) (keyChars[2] ^ 0x1d);
        bundle.putString(new String(keyChars).intern(), getString(R.string.promotion_clause));
        fragment.setArguments(bundle);

        // addToBackStack(null) records the hide and add together, so one back press undoes both.
        getFragmentManager().beginTransaction().hide(this).add(R.id.content_frame, fragment).addToBackStack(null).commit();
    }


    /**
     * Shows a promotion dialog with an empty first argument and the share label, and attaches a
     * ShareCallback that turns each dialog event into a share action.
     */
    private void onShareClicked(View v) {
        PromotionDialogFragment shareDialog = PromotionDialogFragment.newInstance("", getString(R.string.label_share_promotion));
        // Every callback works on a new ShareData from createShareData, so no state is kept
        // between callbacks. onStart, onProgress and onSuccess send it to their own package, as
        // the tablet screen does; onFinish and onCancel pass it with no package name set.
        shareDialog.setOnSharingListener(new ShareHelper.ShareCallback() {
            // Built once in the instance initializer when the callback is created; the callback
            // methods shown here do not read it.
            private final String label;

            {
                char[] labelChars = new char[17];
                labelChars[8] = (char) (0x3992 ^ 0x39d4);
                labelChars[5] = (char) (labelChars[8] ^ 0x16);
                labelChars[11] = (char) (labelChars[5] ^ 0x15);
                labelChars[1] = (char) (labelChars[8] ^ 0xf);
                labelChars[3] = (char) (labelChars[5] ^ 0x15);
                labelChars[9] = (char) (labelChars[8] ^ 3);
                labelChars[12] = (char) (labelChars[11] ^ 0xb);
                labelChars[16] = (char) (labelChars[1] ^ 5);
                labelChars[14] = (char) (labelChars[16] ^ 5);
                labelChars[0] = (char) (labelChars[12] ^ 8);
                labelChars[15] = (char) (labelChars[8] ^ 7);
                labelChars[6] = (char) (labelChars[5] ^ 2);
                labelChars[10] = (char) (labelChars[16] ^ 0x1e);
                labelChars[4] = (char) (labelChars[16] ^ 8);
                labelChars[7] = (char) (labelChars[10] ^ 0x17);
                labelChars[13] = (char) (labelChars[5] ^ 4);
                labelChars[2] = (char) (labelChars[14] ^ 0x11);
                label = new String(labelChars).intern();
            }

            // Builds fresh share data, sets the package from startPackage, and hands it to
            // ShareHelper.sendShare.
            @Override
            public void onStart() {
                ShareHelper.ShareData shareData = createShareData();
                shareData.setPackageName(new String(startPackage(2105441667 - 676688202 + 83)).intern());
                ShareHelper.sendShare(getActivity(), shareData);
            }

            // Same steps as onStart, but the package name comes from progressPackage.
            @Override
            public void onProgress() {
                ShareHelper.ShareData shareData = createShareData();
                shareData.setPackageName(new String(progressPackage((0x68031c6f ^ 0x2765f3a8) + 44)).intern());
                ShareHelper.sendShare(getActivity(), shareData);
            }

            // Same steps again, with the package name from successPackage.
            @Override
            public void onSuccess() {
                ShareHelper.ShareData shareData = createShareData();
                shareData.setPackageName(new String(successPackage((0x601d6da ^ 0xf7dcf92) + 97)).intern());
                ShareHelper.sendShare(getActivity(), shareData);
            }

            // No package is set, and ShareHelper.share is used instead of sendShare.
            @Override
            public void onFinish() {
                ShareHelper.ShareData shareData = createShareData();
                ShareHelper.share(getActivity(), shareData);
            }

            // No package is set; the data goes to ShareHelper.shareOrInstall.
            @Override
            public void onCancel() {
                ShareHelper.ShareData shareData = createShareData();
                ShareHelper.shareOrInstall(getActivity(), shareData);
            }

            // Returns a ShareData made with its no-argument constructor.
            public ShareHelper.ShareData createShareData() {
                return new ShareHelper.ShareData();
            }

            // Builds the 21-character package name used by onSuccess, starting from chars[12]
            // derived from the seed.
            private char[] successPackage(int seed) {
                char[] chars = new char[21];
                chars[12] = (char) (0x19cc ^ seed);
                chars[11] = (char) (chars[12] ^ 0xb);
                chars[4] = (char) (chars[11] ^ 0xf);
                chars[19] = (char) (chars[12] ^ 0xc);
                chars[2] = (char) (chars[12] ^ 0x4b);
                chars[9] = (char) (chars[4] ^ 0xd);
                chars[17] = (char) (chars[12] ^ 0x17);
                chars[15] = (char) (chars[17] ^ 0x1c);
                chars[18] = (char) (chars[11] ^ 1);
                chars[14] = (char) (chars[9] ^ 0xd);
                chars[16] = (char) (chars[19] ^ 0xd);
                chars[1] = (char) (chars[11] ^ 0x1e);
                chars[13] = (char) (chars[16] ^ 0x4a);
                chars[5] = (char) (chars[11] ^ 0x18);
                chars[6] = (char) (chars[16] ^ 1);
                chars[8] = (char) (chars[12] ^ 0x4b);
                chars[7] = (char) (chars[6] ^ 0x17);
                chars[3] = (char) (chars[7] ^ 0x1c);
                chars[20] = (char) (chars[13] ^ 0x4a);
                chars[10] = (char) (chars[20] ^ 0xd);
                chars[0] = (char) (chars[5] ^ 0x1c);
                return chars;
            }

            // Builds the 12-character package name used by onStart, starting from chars[9].
            private char[] startPackage(int seed) {
                char[] chars = new char[12];
                chars[9] = (char) (0xced ^ seed);
                chars[10] = (char) (chars[9] ^ 0x11);
                chars[4] = (char) (chars[10] ^ 7);
                chars[3] = (char) (chars[4] ^ 0x59);
                chars[7] = (char) (chars[10] ^ 4);
                chars[0] = (char) (chars[4] ^ 0x14);
                chars[8] = (char) (chars[4] ^ 4);
                chars[11] = (char) (chars[9] ^ 0x11);
                chars[1] = (char) (chars[7] ^ 0x1b);
                chars[2] = (char) (chars[8] ^ 0x1e);
                chars[6] = (char) (chars[4] ^ 0x16);
                chars[5] = (char) (chars[3] ^ 0x46);
                return chars;
            }

            // Builds the 14-character package name used by onProgress, starting from chars[13].
            private char[] progressPackage(int seed) {
                char[] chars = new char[14];
                chars[13] = (char) (0xffffef9e ^ seed);
                chars[1] = (char) (chars[13] ^ 2);
                chars[0] = (char) (chars[1] ^ 0xc);
                chars[2] = (char) (chars[0] ^ 0xe);
                chars[5] = (char) (chars[0] ^ 6);
                chars[4] = (char) (chars[1] ^ 0x1b);
                chars[10] = (char) (chars[13] ^ 0x19);
                chars[11] = (char) (chars[1] ^ 0x41);
                chars[12] = (char) (chars[0] ^ 0xe);
                chars[8] = (char) (chars[10] ^ 0x11);
                chars[7] = (char) (chars[12] ^ 0xe);
                chars[3] = (char) (chars[1] ^ 0x41);
                chars[6] = (char) (chars[10] ^ 0x1a);
                chars[9] = (char) (chars[2] ^ 3);
                return chars;
            }

            // Left empty, so a failed share produces no message or retry from this fragment.
            @Override
            public void onFailure() {

            }
        });
        // Uses getFragmentManager(), the manager this fragment belongs to, with a six-character
        // tag built below.
        FragmentManager fragmentManager = getFragmentManager();
        char[] tagChars = new char[6];
        tagChars[3] = (char) (0x55c ^ 0x530);
        tagChars[0] = (char) (tagChars[3] ^ 8);
        tagChars[2] = (char) (tagChars[0] ^ 5);
        tagChars[4] = (char) (tagChars[3] ^ 3);
        tagChars[5] = (char) (tagChars[2] ^ 6);
        tagChars[1] = (char) (tagChars[3] ^ 5);
        shareDialog.show(fragmentManager, new String(tagChars).intern());
    }


    /**
     * Animates without changing the zoom level. If getCurrentLocation returns null, the camera
     * stays where it is.
     */
    private void moveCameraToCurrentLocation() {
        if (getCurrentLocation() != null) {
            // getCurrentLocation is called three times here, once for the check and once for each
            // coordinate, and each call reads the location source again.
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude())));
        }
    }

    /**
     * Prefers the location dot on the map when the map exists and its location layer is on.
     * Otherwise, or when the map has no fix yet, it falls back to LocationUtils.getLastLocation,
     * whose result may itself be null.
     */
    private Location getCurrentLocation() {
        if (googleMap != null && googleMap.isMyLocationEnabled()) {
            if (googleMap.getMyLocation() != null) {
                return googleMap.getMyLocation();
            }
        }
        return LocationUtils.getLastLocation(getActivity());
    }

    /**
     * Supplies a full custom info window for each marker, with the title and snippet in the branch
     * map info layout.
     */
    private GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
        @SuppressLint("InflateParams")
        @Override
        public View getInfoWindow(Marker marker) {
            // Inflates with a null parent because an info window has no parent view; the
            // SuppressLint annotation covers the lint warning this raises.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_branch_map_info_content, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.title);
            tvTitle.setText(marker.getTitle());

            TextView tvSnippet = (TextView) view.findViewById(R.id.snippet);
            tvSnippet.setText(marker.getSnippet());
            return view;
        }

        // Returning a non-null view from getInfoWindow means the map uses that view for the whole
        // window, so these contents are not asked for.
        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    /**
     * Always goes back and always returns true, so callers treat the navigation as handled.
     */
    @Override
    public boolean navigateIfTargetSet() {
        getHomeActivity().goBack();
        return true;
    }

    /**
     * Each arrow is enabled by a strict comparison with its limit; see the example at the limit
     * fields.
     */
    private void updateArrowStates(int position) {
        arrowLeft.setEnabled(position > leftTabLimit);
        arrowRight.setEnabled(position < rightTabLimit);
    }

    /**
     * Posts the selection with a 100 ms delay on the tab host's message queue, so it runs on the
     * UI thread after pending layout work.
     */
    private void selectTabDelayed(final int tab) {
        scrollTabHost.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollTabHost.setCurrentTab(tab);
            }
        }, 100);
    }

    /**
     * The second tab host and its scroll container, arrows and scroll view are assigned in
     * refresh; the ValueTarget methods below use them.
     */
    private TabHost scrollTabHost;
    private FrameLayout scrollContainer;
    private ImageView arrowLeft;
    private ImageView arrowRight;
    private ObservableHorizontalScrollView horizontalScrollView;

    /**
     * Scrolls the strip so the tab at this index is centred on the screen.
     */
    @Override
    public void setDisplayValue(int value) {
        scrollTabIntoView(value, scrollTabHost);
    }

    /**
     * Updates the arrow enabled states for the given position.
     */
    @Override
    public void setIndicatorValue(int value) {
        updateArrowStates(value);
    }

    /**
     * Selects the tab after the delay described at selectTabDelayed, not at once.
     */
    @Override
    public void setValue(int index) {
        selectTabDelayed(index);
    }

    /**
     * Reports currentTab, which this class leaves at its starting value.
     */
    @Override
    public int getValue() {
        return currentTab;
    }

    /**
     * Does nothing if the tab widget is missing or the index is past its last child. Otherwise it
     * scrolls so the tab's centre sits at the screen centre.
     */
    private void scrollTabIntoView(int position, TabHost tabHost) {
        TabWidget tabWidget = tabHost.getTabWidget();
        if (tabWidget != null && tabWidget.getChildCount() > position) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            // Tab centre minus half the screen width. A tab at left 600 with width 200 on a
            // 1080-pixel screen gives 600 + 100 - 540 = 160.
            int difference = tabWidget.getChildAt(position).getLeft()
                    + tabWidget.getChildAt(position).getWidth() / 2
                    - screenWidth / 2;
            // Near the start the value goes negative, for example left 100 and width 200 give 100
            // + 100 - 540 = -340; it is clamped to 0, the start of the strip.
            if (difference < 0) {
                difference = 0;
            }
            // Only the horizontal offset changes; vertical scroll stays at 0.
            horizontalScrollView.smoothScrollTo(difference, 0);
        }
    }

    // Each of the following builds the characters of an encoded string constant from a seed.
    private char[] firstCheckedPermission(int seed) {
        // First of the two names passed to checkSelfPermission in initMap, 39 characters long,
        // starting from chars[38].
        char[] chars = new char[39];
        chars[38] = (char) (0xffffb46e ^ seed);
        chars[11] = (char) (chars[38] ^ 0x23);
        chars[33] = (char) (chars[38] ^ 0xd);
        chars[1] = (char) (chars[11] ^ 3);
        chars[34] = (char) (chars[33] ^ 2);
        chars[8] = (char) (chars[38] ^ 0x3e);
        chars[19] = (char) (chars[8] ^ 0x31);
        chars[32] = (char) (chars[38] ^ 1);
        chars[27] = (char) (chars[34] ^ 8);
        chars[16] = (char) (chars[8] ^ 0x1f);
        chars[7] = (char) (chars[16] ^ 0x41);
        chars[3] = (char) (chars[33] ^ 0x31);
        chars[30] = (char) (chars[27] ^ 0x16);
        chars[15] = (char) (chars[32] ^ 0x26);
        chars[4] = (char) (chars[11] ^ 2);
        chars[29] = (char) (chars[27] ^ 0xc);
        chars[20] = (char) (chars[32] ^ 0xc);
        chars[0] = (char) (chars[16] ^ 0xe);
        chars[25] = (char) (chars[32] ^ 0x10);
        chars[5] = (char) (chars[8] ^ 0x19);
        chars[12] = (char) (chars[30] ^ 0x36);
        chars[36] = (char) (chars[20] ^ 0xa);
        chars[35] = (char) (chars[33] ^ 0x17);
        chars[26] = (char) (chars[30] ^ 0x19);
        chars[22] = (char) (chars[27] ^ 0xc);
        chars[24] = (char) (chars[27] ^ 0x1a);
        chars[31] = (char) (chars[36] ^ 5);
        chars[13] = (char) (chars[29] ^ 0x36);
        chars[10] = (char) (chars[36] ^ 0x3b);
        chars[6] = (char) (chars[29] ^ 0x21);
        chars[23] = (char) (chars[12] ^ 0x3a);
        chars[18] = (char) (chars[6] ^ 0x4a);
        chars[2] = (char) (chars[22] ^ 0x21);
        chars[9] = (char) (chars[12] ^ 0xc);
        chars[37] = (char) (chars[22] ^ 0xa);
        chars[14] = (char) (chars[4] ^ 0x1c);
        chars[17] = (char) (chars[3] ^ 0x1c);
        chars[28] = (char) (chars[15] ^ 0x27);
        chars[21] = (char) (chars[37] ^ 0xc);
        return chars;
    }

    /**
     * Second name in the initMap permission request array, 41 characters long, starting from
     * chars[18].
     */
    private char[] secondRequestedPermission(int seed) {
        char[] chars = new char[41];
        chars[18] = (char) (0x37d7 ^ seed);
        chars[3] = (char) (chars[18] ^ 0x5c);
        chars[22] = (char) (chars[3] ^ 0x37);
        chars[36] = (char) (chars[3] ^ 0x33);
        chars[6] = (char) (chars[22] ^ 0x21);
        chars[24] = (char) (chars[18] ^ 0x7d);
        chars[20] = (char) (chars[18] ^ 0x6d);
        chars[10] = (char) (chars[20] ^ 0x31);
        chars[16] = (char) (chars[24] ^ 0x3c);
        chars[40] = (char) (chars[3] ^ 0x3c);
        chars[33] = (char) (chars[22] ^ 9);
        chars[28] = (char) (chars[22] ^ 4);
        chars[31] = (char) (chars[20] ^ 6);
        chars[25] = (char) (chars[3] ^ 0x2d);
        chars[9] = (char) (chars[31] ^ 0x20);
        chars[0] = (char) (chars[28] ^ 0x20);
        chars[2] = (char) (chars[3] ^ 0x16);
        chars[19] = (char) (chars[31] ^ 4);
        chars[27] = (char) (chars[10] ^ 0x3d);
        chars[17] = (char) (chars[25] ^ 0x31);
        chars[1] = (char) (chars[33] ^ 0x22);
        chars[39] = (char) (chars[27] ^ 0);
        chars[15] = (char) (chars[31] ^ 0x2c);
        chars[5] = (char) (chars[33] ^ 0x25);
        chars[37] = (char) (chars[6] ^ 0x30);
        chars[11] = (char) (chars[16] ^ 2);
        chars[13] = (char) (chars[3] ^ 1);
        chars[14] = (char) (chars[17] ^ 0x1d);
        chars[8] = (char) (chars[2] ^ 0x14);
        chars[30] = (char) (chars[13] ^ 0x20);
        chars[38] = (char) (chars[10] ^ 0x3b);
        chars[21] = (char) (chars[30] ^ 0x10);
        chars[26] = (char) (chars[13] ^ 0x30);
        chars[4] = (char) (chars[10] ^ 0x1d);
        chars[34] = (char) (chars[26] ^ 0xc);
        chars[29] = (char) (chars[21] ^ 0x11);
        chars[23] = (char) (chars[3] ^ 0x21);
        chars[32] = (char) (chars[34] ^ 0x10);
        chars[35] = (char) (chars[16] ^ 0x2c);
        chars[12] = (char) (chars[8] ^ 0x19);
        chars[7] = (char) (chars[15] ^ 0x47);
        return chars;
    }

    /**
     * Name checked through PermissionHelper.isPermissionGranted in refresh, 39 characters long,
     * starting from chars[38].
     */
    private char[] grantedCheckPermission(int seed) {
        char[] chars = new char[39];
        chars[38] = (char) (0x4a1c ^ seed);
        chars[33] = (char) (chars[38] ^ 0xd);
        chars[2] = (char) (chars[33] ^ 0x27);
        chars[31] = (char) (chars[33] ^ 0xf);
        chars[15] = (char) (chars[2] ^ 0xd);
        chars[37] = (char) (chars[33] ^ 0xc);
        chars[22] = (char) (chars[2] ^ 0x21);
        chars[25] = (char) (chars[22] ^ 0x1a);
        chars[10] = (char) (chars[22] ^ 0x37);
        chars[9] = (char) (chars[2] ^ 1);
        chars[12] = (char) (chars[2] ^ 0xd);
        chars[30] = (char) (chars[38] ^ 0x11);
        chars[26] = (char) (chars[33] ^ 5);
        chars[36] = (char) (chars[37] ^ 6);
        chars[7] = (char) (chars[36] ^ 0x67);
        chars[24] = (char) (chars[7] ^ 0x7d);
        chars[6] = (char) (chars[25] ^ 0x3b);
        chars[29] = (char) (chars[12] ^ 0x2c);
        chars[19] = (char) (chars[26] ^ 7);
        chars[3] = (char) (chars[2] ^ 0x16);
        chars[0] = (char) (chars[3] ^ 0x13);
        chars[28] = (char) (chars[31] ^ 2);
        chars[4] = (char) (chars[33] ^ 0x2c);
        chars[35] = (char) (chars[7] ^ 0x7a);
        chars[14] = (char) (chars[2] ^ 0x17);
        chars[5] = (char) (chars[38] ^ 0x27);
        chars[8] = (char) (chars[10] ^ 2);
        chars[1] = (char) (chars[6] ^ 0xa);
        chars[18] = (char) (chars[5] ^ 0x47);
        chars[32] = (char) (chars[24] ^ 0x1c);
        chars[20] = (char) (chars[22] ^ 6);
        chars[11] = (char) (chars[1] ^ 3);
        chars[21] = (char) (chars[11] ^ 0x2e);
        chars[13] = (char) (chars[11] ^ 0x1e);
        chars[16] = (char) (chars[0] ^ 0xe);
        chars[23] = (char) (chars[33] ^ 0x10);
        chars[27] = (char) (chars[3] ^ 0x3b);
        chars[34] = (char) (chars[15] ^ 0x28);
        chars[17] = (char) (chars[14] ^ 0x1d);
        return chars;
    }

    /**
     * Second name passed to checkSelfPermission in initMap, 41 characters long, starting from
     * chars[1].
     */
    private char[] secondCheckedPermission(int seed) {
        char[] chars = new char[41];
        chars[1] = (char) (0xffffc980 ^ seed);
        chars[13] = (char) (chars[1] ^ 0x1d);
        chars[0] = (char) (chars[1] ^ 0xf);
        chars[16] = (char) (chars[1] ^ 1);
        chars[40] = (char) (chars[0] ^ 0x2f);
        chars[18] = (char) (chars[40] ^ 0x60);
        chars[5] = (char) (chars[18] ^ 0x47);
        chars[33] = (char) (chars[0] ^ 0x2d);
        chars[27] = (char) (chars[0] ^ 0x2e);
        chars[11] = (char) (chars[1] ^ 3);
        chars[26] = (char) (chars[11] ^ 0x2e);
        chars[19] = (char) (chars[11] ^ 0x2c);
        chars[29] = (char) (chars[1] ^ 0x3c);
        chars[32] = (char) (chars[16] ^ 0x30);
        chars[2] = (char) (chars[19] ^ 0x25);
        chars[35] = (char) (chars[16] ^ 0x2c);
        chars[10] = (char) (chars[27] ^ 0x3d);
        chars[39] = (char) (chars[27] ^ 0);
        chars[30] = (char) (chars[10] ^ 0x21);
        chars[34] = (char) (chars[18] ^ 0x61);
        chars[38] = (char) (chars[27] ^ 6);
        chars[12] = (char) (chars[33] ^ 0x25);
        chars[25] = (char) (chars[34] ^ 0x10);
        chars[22] = (char) (chars[32] ^ 0x1a);
        chars[31] = (char) (chars[32] ^ 0x1a);
        chars[36] = (char) (chars[2] ^ 0x25);
        chars[20] = (char) (chars[32] ^ 0x1c);
        chars[15] = (char) (chars[13] ^ 0x1a);
        chars[7] = (char) (chars[16] ^ 0x41);
        chars[3] = (char) (chars[40] ^ 0x3c);
        chars[28] = (char) (chars[16] ^ 0x2e);
        chars[8] = (char) (chars[30] ^ 0x23);
        chars[37] = (char) (chars[27] ^ 0x1b);
        chars[23] = (char) (chars[37] ^ 7);
        chars[24] = (char) (chars[13] ^ 0x20);
        chars[6] = (char) (chars[23] ^ 0x37);
        chars[9] = (char) (chars[22] ^ 0x20);
        chars[21] = (char) (chars[6] ^ 0x27);
        chars[14] = (char) (chars[10] ^ 1);
        chars[17] = (char) (chars[26] ^ 0x2d);
        chars[4] = (char) (chars[39] ^ 0x20);
        return chars;
    }

    /**
     * First name in the initMap permission request array, 39 characters long, starting from
     * chars[14].
     */
    private char[] firstRequestedPermission(int seed) {
        char[] chars = new char[39];
        chars[14] = (char) (0x4448 ^ seed);
        chars[35] = (char) (chars[14] ^ 0x27);
        chars[16] = (char) (chars[35] ^ 0x3b);
        chars[18] = (char) (chars[35] ^ 0x7a);
        chars[38] = (char) (chars[14] ^ 0x3d);
        chars[10] = (char) (chars[18] ^ 0x5c);
        chars[13] = (char) (chars[18] ^ 0x5d);
        chars[9] = (char) (chars[10] ^ 0x17);
        chars[7] = (char) (chars[14] ^ 0x5d);
        chars[36] = (char) (chars[38] ^ 7);
        chars[26] = (char) (chars[18] ^ 0x68);
        chars[1] = (char) (chars[7] ^ 0x40);
        chars[15] = (char) (chars[1] ^ 7);
        chars[20] = (char) (chars[36] ^ 0xa);
        chars[32] = (char) (chars[1] ^ 0x21);
        chars[23] = (char) (chars[18] ^ 0x7d);
        chars[4] = (char) (chars[26] ^ 0x29);
        chars[37] = (char) (chars[16] ^ 0x20);
        chars[28] = (char) (chars[38] ^ 0);
        chars[12] = (char) (chars[13] ^ 0x1a);
        chars[3] = (char) (chars[10] ^ 0);
        chars[27] = (char) (chars[35] ^ 0x1d);
        chars[22] = (char) (chars[35] ^ 0x11);
        chars[2] = (char) (chars[35] ^ 0x30);
        chars[11] = (char) (chars[2] ^ 9);
        chars[21] = (char) (chars[14] ^ 0x30);
        chars[5] = (char) (chars[7] ^ 0x47);
        chars[0] = (char) (chars[26] ^ 0x27);
        chars[25] = (char) (chars[18] ^ 0x71);
        chars[17] = (char) (chars[26] ^ 0x28);
        chars[29] = (char) (chars[12] ^ 0x2c);
        chars[34] = (char) (chars[32] ^ 0xe);
        chars[24] = (char) (chars[17] ^ 0x3d);
        chars[6] = (char) (chars[15] ^ 0xd);
        chars[31] = (char) (chars[12] ^ 0x25);
        chars[30] = (char) (chars[11] ^ 0x32);
        chars[33] = (char) (chars[2] ^ 0x27);
        chars[8] = (char) (chars[2] ^ 0x14);
        chars[19] = (char) (chars[21] ^ 2);
        return chars;
    }
}
