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
import com.google.android.gms.maps.model.h;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Map and details panel for branches; map and loadTask are static, so every instance shares one of
 * each.
 */
public class BranchMapInfoFragment extends Fragment {

    public interface BranchListener {
        void onBranchesLoaded(List<BranchData> branches);
    }

    protected static final String logTag = "BranchMapInfoFragment";
    protected static final LatLng defaultLocation = new LatLng(22.35411834716797D, 114.17076110839844D);
    public static GoogleMap map;
    public static AsyncTask<Void, Void, List<BranchData>> loadTask;
    protected PermissionHelper permissionHelper;
    public BranchListFragment branchListFragment;
    public h selectedMarker;
    com.google.android.gms.maps.model.a firstOverlay;
    com.google.android.gms.maps.model.a atmMarker;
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
    protected List<BranchData> branches;
    protected BranchData selectedBranch;
    protected boolean distanceVisible;
    protected HashMap<String, BranchData> branchMap = new HashMap<>();
    protected boolean enabled = true;
    protected boolean expanded = false;
    protected ArrayList<String> bookmarkedIds = new ArrayList<>();
    public boolean animateCamera = true;
    boolean handled = false;
    public int selectedIndex = 0;
    protected boolean animateCamera2 = true;
    protected GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
        @Override
        public View a(Marker marker) {
            // Inflated with a null parent, so the layout_* attributes on the XML root are not
            // applied.
            View view = LayoutInflater.from(BranchMapInfoFragment.this.getActivity()).inflate(R.layout.layout_branch_map_info_content, null);
            ((TextView) view.findViewById(R.id.title)).setText(marker.c());
            ((TextView) view.findViewById(R.id.snippet)).setText(marker.d());
            return view;
        }

        @Override
        public View b(Marker marker) {
            return null;
        }
    };

    /**
     * Keeps the caller's list object itself, so the caller's later changes show through here;
     * passing null replaces the empty default.
     */
    public void setServiceFilters(ArrayList<String> filters) {
        this.bookmarkedIds = filters;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_branch_map_info, container, false);
        this.mapView = (MapView) rootView.findViewById(R.id.map);
        this.mapView.a(savedInstanceState);

        FragmentActivity activity = this.getActivity();
        char[] nameChars = this.decodeChars(577671844 + 225430132 + 3);
        // The decoded string is the permission name; distanceVisible records only whether it was
        // already granted when the view was created.
        this.distanceVisible = PermissionHelper.isPermissionGranted(activity, new String(nameChars).intern());
        this.initPermissionHelper();

        // With the permission granted, data always loads from loadMapData and the arguments are
        // never read.
        if (!this.distanceVisible) {
            if (this.getArguments() != null) {
                Bundle arguments = this.getArguments();
                // Builds the argument key at runtime
                char[] keyChars = new char[27];
                // Every entry comes from entry 25, directly or through entries set above it, so
                // moving any of these lines changes the key.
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
                // A missing key reads as true, so arguments without this flag still take the
                // initFromArguments path and skip loadMapData.
                if (arguments.getBoolean(new String(keyChars).intern(), true)) {
                    this.initFromArguments();
                    return rootView;
                }
            }
            // Reached when there are no arguments or the flag is explicitly false.
            this.loadMapData();
        } else {
            this.loadMapData();
        }

        return rootView;
    }
}
