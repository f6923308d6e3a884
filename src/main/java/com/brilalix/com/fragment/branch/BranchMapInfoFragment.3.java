package com.brilalix.com.fragment.branch;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.FeatureData;
import com.brilalix.com.fragment.queuing.BookingBranchFragment;
import com.brilalix.com.fragment.queuing.tablet.OnlineQueuingFragment;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.MenuNavigator;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BranchServcieInfoLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.h;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class BranchMapInfoFragment extends Fragment {
    public static AsyncTask<Void, Void, List<BranchData>> loadTask;
    public static GoogleMap map;
    protected static final LatLng defaultLocation;
    protected boolean distanceVisible;
    protected View contentView, footerView;
    protected TextView nameText, addressText, phoneText, distanceText, addressText2, emailText, faxText, bookLink;
    protected View contentView2;
    protected ScrollView scrollView;
    protected Handler handler;
    protected BranchServcieInfoLayout serviceInfoLayout;
    protected HashMap<String, BranchData> branchMap = new HashMap<>();
    protected boolean expanded = false;
    protected ArrayList<String> bookmarkedIds = new ArrayList<>();
    public boolean animateCamera = true;
    protected boolean animateCamera2 = true;
    protected List<BranchData> branches;
    protected BranchData selectedBranch;
    protected MapView mapView;
    protected BranchListener listener;
    public h selectedMarker;

    /**
     * Resets the info panel to placeholder text when no branch is selected. On phones it also
     * shows the email and fax rows again and hides the booking link. On tablets their visibility
     * is left as it was.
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
        // The distance placeholder gets the localized km unit appended, so it reads like a real
        // distance.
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
        LinkedList<FeatureData> f = new LinkedList<>();
        // An empty feature list clears the services shown for the previous branch.
        serviceInfoLayout.setData(f);
        contentView2.postInvalidate();
    }

    /**
     * Opens the booking screen for a single branch. This only happens on phones; on a tablet the
     * call does nothing.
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
            // The branch itself is stored in the arguments, so BranchData must stay Serializable.
            b2.putSerializable(new String(cs2).intern(), b);
            bookingBranchFragment.setArguments(b2);
            // This replaces whatever is in content_frame, and commit() runs asynchronously. The
            // menu update below may therefore run before the new fragment is attached.
            getFragmentManager().beginTransaction().replace(R.id.content_frame, bookingBranchFragment).commit();
            // The menu selection is synced only when the host is HomeActivity. Any other host gets
            // the new fragment without a menu change.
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
                MenuNavigator.navigateToMenuData(activity, activity.findMenuItem(new String(cs3).intern()));
                activity.updateMenuState();
            }
        }
    }

    @SuppressLint("NewApi")
    protected void showBranch(BranchData branch) {
        // Bookmarks are stored as strings, so the numeric branch id is turned into text before the
        // lookup.
        boolean isBookmarked = bookmarkedIds.contains("" + branch.getBocbranchid());
        phoneText.setText(branch.getName());
        distanceText.setText(branch.getDistance());
        // The distance stays hidden unless distanceVisible is set, even when the branch has a
        // distance.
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
        // The phone number appears twice between fixed fragments and the result is parsed as HTML.
        // Tapping the row dials the branch phone whatever the text shows.
        emailText.setText(Utils.parseHtml(new String(cs1).intern() + branch.getPhone() + new String(cs2).intern() + branch.getPhone() + new String(cs3).intern()));
        emailText.setOnClickListener(v -> Utils.callPhone(getActivity(), branch.getPhone()));

        faxText.setText(branch.getFax());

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
            // The link text is taken from a menu item title, so it follows the menu's language.
            // This is skipped when the host is not HomeActivity.
            bookLink.setText(activity.findMenuItem(new String(cs4).intern()).getTitle());
        }

        // The booking link is shown only for branches whose id is in bookmarkedIds.
        bookLink.setVisibility(isBookmarked ? View.VISIBLE : View.GONE);

        bookLink.setOnClickListener(v -> openBooking(branch));

        // On phones the phone and fax rows are hidden when the value is null or empty. On tablets
        // their visibility is not touched here.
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

        // A null feature list leaves the previously shown services in place. Only clearBranchInfo
        // empties them.
        if (branch.getFeatureList() != null) {
            serviceInfoLayout.setData(branch.getFeatureList());
        }
        contentView2.postInvalidate();
    }

    /**
     * The scroll is posted so it runs after any pending layout of the new content. Nothing happens
     * when handler is null.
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

    @Override
    public void onResume() {
        super.onResume();
        mapView.a();
        setupMap();
    }

    /**
     * map is static, so once any instance has received a GoogleMap, later calls skip getMapAsync.
     * configureMap then runs only from this callback.
     */
    protected void setupMap() {
        if (map == null) {
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;
                    configureMap();
                }
            });
        }
    }

    protected void configureMap() {
        // Initialization comes before any CameraUpdateFactory use below, which needs the Maps
        // library initialized.
        MapsInitializer.initialize(getActivity());
        if (map != null) {
            map.e().a(false);
            map.e().b(false);
        }
        map.a(infoWindowAdapter);
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                openDirections(marker);
            }
        });

        if (map != null) {
            try {
                // This starts the camera at defaultLocation, zoom 12. A failure is only logged, so
                // the listeners below are still installed.
                map.a(CameraUpdateFactory.newLatLngZoom(defaultLocation, 12));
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
            // Either permission is enough. The animateCamera flag is applied to the map only when
            // at least one of them is granted.
            if (ActivityCompat.checkSelfPermission(getContext(), new String(xorCharsB(735836253 - -168018299 - 31)).intern()) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getContext(), new String(buildKeyPartA(601632270 - -811976993 - 88)).intern()) == PackageManager.PERMISSION_GRANTED) {
                if (animateCamera) {
                    map.a(true);
                } else {
                    map.a(false);
                }
            }
            // The device type is read once here, and every later marker click uses this value.
            boolean tabletDevice = Utils.isTabletDevice(getActivity());
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // The previously selected marker is released before the new selection is made,
                    // so at most one marker stays selected.
                    if (selectedMarker != null) {
                        selectedMarker.a();
                        selectedMarker = null;
                    }
                    // Every marker needs an entry in branchMap and branches must be non-null.
                    // Otherwise the id comparison below throws.
                    selectedBranch = branchMap.get(marker.a());
                    for (BranchData b : branches) {
                        // Only the matching branch is flagged and all others are cleared, so list
                        // views see a single selection.
                        if (b.getId() == selectedBranch.getId()) {
                            b.setSelected(true);
                        } else {
                            b.setSelected(false);
                        }
                    }
                    if (!tabletDevice) {
                        showBranch(selectedBranch);
                    }
                    Projection projection = map.f();
                    Point markerPoint = projection.toScreenLocation(marker.b());
                    if (tabletDevice) {
                        // On tablets the camera is recentred exactly on the marker.
                        LatLng newCenter = projection.fromScreenLocation(new Point(markerPoint.x, markerPoint.y));
                        map.animateCamera(CameraUpdateFactory.newLatLng(newCenter), 300, null);
                    } else {
                        // On phones the new centre is 150 px above the marker, which leaves the
                        // marker 150 px below the screen centre. Example: a marker at (540, 900)
                        // moves the centre to screen point (540, 750), animated over 300 ms.
                        LatLng newCenter = projection.fromScreenLocation(new Point(markerPoint.x, markerPoint.y - 150));
                        map.animateCamera(CameraUpdateFactory.newLatLng(newCenter), 300, null);
                    }

                    marker.e();
                    if (listener != null) {
                        // The whole list is re-sent so listeners can pick up the changed selection
                        // flags.
                        listener.onBranchesLoaded(branches);
                    }

                    // On tablets the selection is pushed into every attached
                    // OnlineQueuingFragment, because the info panel is not updated there.
                    if (tabletDevice) {
                        if (getActivity() instanceof HomeActivity) {
                            List<Fragment> currentFragments = ((HomeActivity) getActivity()).getSupportFragmentManager().getFragments();
                            for (Fragment f : currentFragments) {
                                if (f instanceof OnlineQueuingFragment) {
                                    ((OnlineQueuingFragment) f).setSelectedBranch(selectedBranch);
                                    ((OnlineQueuingFragment) f).onlineQueuingFragment.selectBranch(selectedBranch);
                                }
                            }
                        }
                    }
                    // Returning true consumes the click, so the map's default centring and
                    // info-window behaviour for markers does not apply.
                    return true;
                }
            });
            map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {

                @Override
                public void onMyLocationChange(Location location) {
                    // This is a one-shot: only the first location fix logs and refreshes the
                    // markers. Clearing the flag makes later fixes do nothing.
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

            // The content and footer are visible only when the map exists and animateCamera is
            // true. In every other case they are INVISIBLE, so they keep their layout space.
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
     * Called with the full branch list after a marker selection, with the selection flags already
     * updated.
     */
    public interface BranchListener {
        void onBranchesLoaded(List<BranchData> branches);
    }
}
