/*
 * Shows a dashboard card of branch locations on a map and keeps an ImageView copy of the card in
 * slot 6 of DashboardWidgets.viewCache. refresh looks up the views and starts with the placeholder
 * image visible and the map container hidden. onRefresh depends on those lookups: it loads the
 * branch list once into static fields, attaches a BranchMapFragment to the map container and
 * schedules refreshMapView. refreshMapView reads the shared static BranchMapFragment.googleMap,
 * reveals the map when a location is available, and calls captureMapSnapshot, which replaces the
 * cached copy with the card drawn over a map snapshot. Separately, the first layout pass calls
 * captureSnapshot, which caches a plain drawing of the card only if the slot is still empty.
 */
package com.brilalix.com.fragment.dashboard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.WidgetData;
import com.brilalix.com.fragment.branch.BranchMapFragment;
import com.brilalix.com.manager.BranchDatabase;
import com.brilalix.com.util.LocationUtils;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BaseWidget;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Instances share the branch list through static fields, while each instance owns its own map
 * fragment and view references.
 */
public class BranchWidget extends BaseWidget<TextView> {

    private TextView titleView;
    /**
     * Set on the first onLayout so that captureSnapshot is triggered once per instance. It is
     * never reset, so later layout passes do not capture again.
     */
    boolean layoutDone = false;
    private View branchMapLayout;
    private ImageView noBranchView;
    /**
     * Created by the first onRefresh and kept afterwards, so the fragment transaction is only
     * attempted during that first call, whatever its outcome.
     */
    private BranchMapFragment mapFragment;
    /**
     * Static, so it is loaded once and then shared by every BranchWidget in the process. It is
     * handed to each new map fragment as is and may be whatever queryBranches returned, including
     * null.
     */
    private static List<BranchData> branches;
    /**
     * Marks that the query has run. Together with the null check in onRefresh, it prevents a
     * second database query even when the first one returned null.
     */
    private static boolean branchesLoaded;


    public BranchWidget(Context context, WidgetData widgetData) {
        super(context, widgetData);
    }

    /**
     * Resets the widget to its placeholder state: the image is visible and the map container is
     * INVISIBLE, so the container still takes its space. onRefresh reads titleView and
     * branchMapLayout, so this must run before it. branchMapLayout may be null and is checked at
     * every use, while noBranchView is dereferenced without a check.
     */
    @Override
    public void refresh() {
        noBranchView = findViewById(R.id.no_branch_view);
        branchMapLayout = findViewById(R.id.branch_map_layout);
        noBranchView.setVisibility(View.VISIBLE);
        if (branchMapLayout != null)
            branchMapLayout.setVisibility(View.INVISIBLE);
        titleView = findViewById(R.id.tv_widget_branch_title);
    }

    /**
     * Only delegates to the superclass. layoutDone is not reset here, so a configuration change
     * does not lead onLayout to take a new snapshot.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The snapshot needs a measured size, so it is taken after a layout pass instead of in the
        // constructor.
        super.onLayout(changed, l, t, r, b);

        //capture a snapshot once, after the first layout pass
        if (!layoutDone){
            layoutDone = true;
            captureSnapshot();
        }

    }

    /**
     * Renders the widget as it is currently drawn into a bitmap and caches it, wrapped in an
     * ImageView of the same size. It does nothing when slot 6 is already filled, so a composited
     * map snapshot stored there earlier is not overwritten by a plain one.
     */
    public void captureSnapshot() {

        // Builds two strings from constant char arithmetic and passes them to Logger2.log as tag
        // and message; nothing here depends on widget state.
        char[] data_array = new char[3];
        data_array[2] = (char) (0xfffff651 ^ 0xfffff601);
        data_array[0] = (char) (data_array[2] ^ 0x13);
        data_array[1] = (char) (data_array[2] ^ 0x11);
        String data_str = new String(data_array).intern();
        char[] data2_array = new char[13];
        data2_array[2] = (char) (0xffff8350 ^ 0xffff8300);
        data2_array[7] = (char) (data2_array[2] ^ 0x13);
        data2_array[11] = (char) (data2_array[7] ^ 0xd);
        data2_array[1] = (char) (data2_array[2] ^ 0x1d);
        data2_array[12] = (char) (data2_array[2] ^ 0x71);
        data2_array[6] = (char) (data2_array[2] ^ 3);
        data2_array[3] = (char) (data2_array[1] ^ 0x19);
        data2_array[0] = (char) (data2_array[12] ^ 0x64);
        data2_array[4] = (char) (data2_array[11] ^ 0x17);
        data2_array[10] = (char) (data2_array[12] ^ 0x64);
        data2_array[5] = (char) (data2_array[0] ^ 0x65);
        data2_array[8] = (char) (data2_array[0] ^ 0x17);
        data2_array[9] = (char) (data2_array[12] ^ 0x64);
        Logger2.log(data_str, new String(data2_array).intern());

        // An existing entry wins here; captureMapSnapshot is the only path that overwrites slot 6
        // without checking.
        if (DashboardWidgets.viewCache.get(6) != null) return;

        // A negative size schedules a retry 500 ms later through a Handler on the calling thread's
        // Looper, and each retry repeats this check. A width or height of exactly 0 passes the
        // check; Bitmap.createBitmap then throws IllegalArgumentException, which the catch below
        // absorbs, leaving the slot empty.
        if (getWidth() < 0 || getHeight() < 0) {
            final BranchWidget widget = this;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (widget != null) captureSnapshot();
                }
            },500);
            return;
        }

        try {
            // ARGB_8888 keeps the alpha channel and uses 4 bytes per pixel, so a 400 by 300 widget
            // needs 400 * 300 * 4 = 480000 bytes.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // draw renders this view and its children as they look right now, including whichever
            // of the placeholder or the map container is visible.
            draw(canvas);

            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setPadding(0, 0, 0, 0);
            imageView.setImageBitmap(bitmap);
            // The layout params fix the cached view to the widget's pixel size at capture time, so
            // a later size change is not reflected in the cached copy.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(getWidth(), getHeight()));
            DashboardWidgets.viewCache.put(6, imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Waits for the shared map to finish loading, takes its snapshot, and stores the card drawn on
     * top of that snapshot in slot 6. If googleMap is null, nothing is registered and the cache is
     * unchanged. setOnMapLoadedCallback is a setter, so each call replaces the callback registered
     * by the previous one.
     */
    public void captureMapSnapshot(){
        if (BranchMapFragment.googleMap!=null){
            BranchMapFragment.googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    // googleMap is read from the static field again at load time rather than
                    // captured, so the null check is repeated here.
                    if (BranchMapFragment.googleMap!=null){
                        BranchMapFragment.googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                            @Override
                            public void onSnapshotReady(final Bitmap bitmap) {

                                // Logs a tag and message built only from constants; the snapshot
                                // bitmap is not involved.
                                char[] data_array = new char[3];
                                data_array[0] = (char) (0xffff832b ^ 0xffff8368);
                                data_array[1] = (char) (data_array[0] ^ 2);
                                data_array[2] = (char) (data_array[1] ^ 0x11);
                                String data_str = new String(data_array).intern();
                                char[] data2_array = new char[11];
                                data2_array[5] = (char) (0xffffc160 ^ 0xffffc123);
                                data2_array[7] = (char) (data2_array[5] ^ 6);
                                data2_array[2] = (char) (data2_array[5] ^ 0x13);
                                data2_array[9] = (char) (data2_array[2] ^ 0x1e);
                                data2_array[8] = (char) (data2_array[2] ^ 0x15);
                                data2_array[10] = (char) (data2_array[9] ^ 0x6f);
                                data2_array[4] = (char) (data2_array[10] ^ 0x72);
                                data2_array[0] = (char) (data2_array[8] ^ 8);
                                data2_array[6] = (char) (data2_array[5] ^ 0x11);
                                data2_array[3] = (char) (data2_array[8] ^ 0x65);
                                data2_array[1] = (char) (data2_array[4] ^ 0x12);
                                Logger2.log(data_str, new String(data2_array).intern());

                                // data is an inherited member not declared here. While it reports
                                // busy, the snapshot is dropped and slot 6 keeps its current
                                // content.
                                if (data.isBusy()) return;

                                // Another constant tag and message pair, logged only once the busy
                                // check has passed.
                                char[] data3_array = new char[3];
                                data3_array[2] = (char) (0x6425 ^ 0x6475);
                                data3_array[0] = (char) (data3_array[2] ^ 0x13);
                                data3_array[1] = (char) (data3_array[2] ^ 0x11);
                                String data3_str = new String(data3_array).intern();
                                char[] data4_array = new char[11];
                                data4_array[2] = (char) (0xffffbe00 ^ 0xffffbe50);
                                data4_array[3] = (char) (data4_array[2] ^ 0x70);
                                data4_array[9] = (char) (data4_array[2] ^ 0x1e);
                                data4_array[5] = (char) (data4_array[9] ^ 0xd);
                                data4_array[8] = (char) (data4_array[5] ^ 6);
                                data4_array[0] = (char) (data4_array[3] ^ 0x6d);
                                data4_array[1] = (char) (data4_array[8] ^ 4);
                                data4_array[6] = (char) (data4_array[2] ^ 2);
                                data4_array[4] = (char) (data4_array[5] ^ 0x10);
                                data4_array[7] = (char) (data4_array[5] ^ 6);
                                data4_array[10] = (char) (data4_array[5] ^ 0x62);
                                Logger2.log(data3_str, new String(data4_array).intern());

                                // With a null bitmap there is nothing to composite, so the cache
                                // is left untouched.
                                if (bitmap == null) return;

                                // Constant log entry, written only when a non-null snapshot
                                // arrived.
                                char[] data5_array = new char[3];
                                data5_array[1] = (char) (0x4370 ^ 0x4331);
                                data5_array[2] = (char) (data5_array[1] ^ 0x11);
                                data5_array[0] = (char) (data5_array[2] ^ 0x13);
                                String data5_str = new String(data5_array).intern();
                                char[] data6_array = new char[11];
                                data6_array[3] = (char) (0xffff98ef ^ 0xffff98cf);
                                data6_array[10] = (char) (data6_array[3] ^ 1);
                                data6_array[4] = (char) (data6_array[10] ^ 0x72);
                                data6_array[6] = (char) (data6_array[4] ^ 1);
                                data6_array[5] = (char) (data6_array[6] ^ 0x11);
                                data6_array[2] = (char) (data6_array[4] ^ 3);
                                data6_array[7] = (char) (data6_array[10] ^ 0x64);
                                data6_array[0] = (char) (data6_array[3] ^ 0x6d);
                                data6_array[9] = (char) (data6_array[10] ^ 0x6f);
                                data6_array[1] = (char) (data6_array[0] ^ 0xc);
                                data6_array[8] = (char) (data6_array[2] ^ 0x15);
                                Logger2.log(data5_str, new String(data6_array).intern());

                                // Enabling the drawing cache lets getDrawingCache return a bitmap
                                // of the widget as drawn. It is not disabled again here, so the
                                // cache stays enabled after this callback.
                                setDrawingCacheEnabled(true);

                                try {
                                    // If getDrawingCache returns null, the dereference on the next
                                    // line throws and the catch absorbs it, so slot 6 is left
                                    // unchanged.
                                    Bitmap drawCache = getDrawingCache();
                                    // The result takes the drawing cache's size and config. For
                                    // example, with a 400 by 300 cache, a map snapshot wider than
                                    // 400 minus the 8 dp offset is clipped at the right edge.
                                    Bitmap result = Bitmap.createBitmap(drawCache.getWidth(), drawCache.getHeight(), drawCache.getConfig());
                                    //map snapshot goes underneath the widget's own drawing
                                    Canvas canvas = new Canvas(result);
                                    // The map is drawn at Utils.dpToPx(8) in both x and y, and the
                                    // card is then drawn over it at 0,0. Only transparent or
                                    // translucent pixels of the card let the map show through.
                                    canvas.drawBitmap(bitmap, Utils.dpToPx(getContext(), 8.0F), Utils.dpToPx(getContext(), 8.0F), null);
                                    canvas.drawBitmap(drawCache, 0, 0, null);

                                    ImageView imageView = new ImageView(getContext());
                                    imageView.setBackgroundColor(Color.TRANSPARENT);
                                    imageView.setPadding(0, 0, 0, 0);
                                    imageView.setImageBitmap(result);
                                    // Unlike captureSnapshot, the size comes from the composited
                                    // bitmap, which matches the drawing cache rather than getWidth
                                    // and getHeight.
                                    imageView.setLayoutParams(new ViewGroup.LayoutParams(result.getWidth(), result.getHeight()));
                                    // Overwrites without checking, so this composite replaces the
                                    // plain snapshot from captureSnapshot, and a later
                                    // captureSnapshot then leaves it in place.
                                    DashboardWidgets.viewCache.put(6, imageView);
                                }catch (Exception e){
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * On its first call, attaches the map fragment. Each call then sets the title and schedules a
     * map check 50 ms later. refresh must have run first: titleView is read outside the try block,
     * so a null titleView throws NullPointerException out of this method.
     */
    @Override
    public void onRefresh() {
        // Because both fields are static, queryBranches(null) runs at most once per process, not
        // once per widget.
        if (!branchesLoaded && branches == null) {
            branches = BranchDatabase.getInstance().queryBranches(null);
            branchesLoaded = true;
        }

        if (mapFragment == null) {
            mapFragment = new BranchMapFragment();
            // The fragment receives the shared list reference as it is at this moment, possibly
            // null.
            mapFragment.setBranches(branches);
            // Each time the fragment reports a fetch, refreshMapView runs 1000 ms later. Together
            // with the 50 ms call below, a single onRefresh can lead to two map checks and two
            // snapshot requests.
            mapFragment.setOnBranchFetchListener(new BranchMapFragment.BranchFetchListener() {
                @Override
                public void onBranchFetched() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshMapView();
                        }
                    },1000);
                }
            });

            try {
                // Skipped when refresh found no map container in the widget. mapFragment is
                // already assigned by then, so no later onRefresh retries the attach.
                if (branchMapLayout != null) {

                    // Casting to HomeActivity throws ClassCastException for any other Context; the
                    // catch absorbs it, and the fragment is not attached.
                    HomeActivity activity = (HomeActivity) getContext();
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    // The container id is looked up in the activity's window. Until the widget is
                    // attached there, findViewById returns null; only a log entry is written, and
                    // the transaction is never committed.
                    if (activity.findViewById(R.id.branch_map_layout) == null) {
                        // Builds a constant tag and message and logs them to record the missing
                        // container.
                        char[] data_array = new char[14];
                        data_array[6] = (char) (0x3592 ^ 0x35f1);
                        data_array[5] = (char) (data_array[6] ^ 0xd);
                        data_array[11] = (char) (data_array[5] ^ 9);
                        data_array[8] = (char) (data_array[5] ^ 0x39);
                        data_array[1] = (char) (data_array[11] ^ 0x38);
                        data_array[4] = (char) (data_array[11] ^ 6);
                        data_array[2] = (char) (data_array[6] ^ 0x21);
                        data_array[9] = (char) (data_array[2] ^ 0x2b);
                        data_array[7] = (char) (data_array[5] ^ 6);
                        data_array[10] = (char) (data_array[1] ^ 0x3b);
                        data_array[0] = (char) (data_array[11] ^ 0x4c);
                        data_array[13] = (char) (data_array[9] ^ 0x1d);
                        data_array[3] = (char) (data_array[11] ^ 0x15);
                        data_array[12] = (char) (data_array[8] ^ 0x32);
                        String data_str = new String(data_array).intern();
                        char[] data2_array = new char[25];
                        data2_array[6] = (char) (0x1d6e ^ 0x1d31);
                        data2_array[20] = (char) (data2_array[6] ^ 0x7f);
                        data2_array[15] = (char) (data2_array[20] ^ 0x55);
                        data2_array[13] = (char) (data2_array[6] ^ 0x26);
                        data2_array[23] = (char) (data2_array[20] ^ 0x4c);
                        data2_array[19] = (char) (data2_array[23] ^ 0x51);
                        data2_array[1] = (char) (data2_array[15] ^ 7);
                        data2_array[17] = (char) (data2_array[13] ^ 0x59);
                        data2_array[2] = (char) (data2_array[1] ^ 0x13);
                        data2_array[4] = (char) (data2_array[19] ^ 0x5e);
                        data2_array[18] = (char) (data2_array[13] ^ 0x44);
                        data2_array[5] = (char) (data2_array[1] ^ 0x1a);
                        data2_array[16] = (char) (data2_array[18] ^ 0x49);
                        data2_array[8] = (char) (data2_array[15] ^ 0x14);
                        data2_array[22] = (char) (data2_array[18] ^ 0x48);
                        data2_array[10] = (char) (data2_array[22] ^ 0x2a);
                        data2_array[14] = (char) (data2_array[4] ^ 0xc);
                        data2_array[24] = (char) (data2_array[20] ^ 0x4c);
                        data2_array[11] = (char) (data2_array[16] ^ 0x18);
                        data2_array[7] = (char) (data2_array[4] ^ 0xe);
                        data2_array[9] = (char) (data2_array[23] ^ 0x1c);
                        data2_array[3] = (char) (data2_array[15] ^ 0x1b);
                        data2_array[21] = (char) (data2_array[19] ^ 0x53);
                        data2_array[0] = (char) (data2_array[18] ^ 0x5f);
                        data2_array[12] = (char) (data2_array[3] ^ 0xf);
                        Logger2.log(data_str, new String(data2_array).intern());
                    } else {
                        // replace removes whatever fragment currently occupies that container id
                        // in the activity and adds mapFragment in its place.
                        transaction.replace(R.id.branch_map_layout, mapFragment);
                        // commit schedules the transaction on the main thread rather than running
                        // it at once, so the fragment's views do not exist yet when onRefresh
                        // continues.
                        transaction.commit();
                    }
                }
            } catch (Exception e) {
            }
        }

        // Runs on every onRefresh, not only the first, and depends on titleView found by refresh.
        titleView.setText(getContext().getString(R.string.dashboard_branch));
        // refreshMapView runs 50 ms later on this thread's Looper. If googleMap is still null
        // then, it only logs; the next check comes from the fetch callback or the next onRefresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshMapView();
            }
        },50);
    }

    /**
     * Chooses between showing the map and keeping the placeholder. With no map yet, it only logs.
     * With a my-location fix, it shows the map and requests a snapshot. Otherwise, with a last
     * known location from LocationUtils, it centres the camera there, shows the map and requests a
     * snapshot. With no location at all, it only logs. Any exception switches back to the
     * placeholder.
     */
    private void refreshMapView(){
        try {
            if (BranchMapFragment.googleMap!=null){
                if (BranchMapFragment.googleMap.getMyLocation() != null) {
                    // Builds a constant tag and message and logs them for the my-location case.
                    char[] data_array = new char[10];
                    data_array[7] = (char) (0x117 ^ 0x170);
                    data_array[4] = (char) (data_array[7] ^ 0x30);
                    data_array[5] = (char) (data_array[7] ^ 0xe);
                    data_array[3] = (char) (data_array[7] ^ 0xf);
                    data_array[6] = (char) (data_array[7] ^ 3);
                    data_array[1] = (char) (data_array[3] ^ 0x37);
                    data_array[9] = (char) (data_array[1] ^ 0x2b);
                    data_array[2] = (char) (data_array[4] ^ 0x35);
                    data_array[8] = (char) (data_array[2] ^ 7);
                    data_array[0] = (char) (data_array[2] ^ 0x49);
                    String data_str = new String(data_array).intern();
                    char[] data2_array = new char[46];
                    data2_array[15] = (char) (0xc5c ^ 0xc32);
                    data2_array[41] = (char) (data2_array[15] ^ 0x4e);
                    data2_array[38] = (char) (data2_array[41] ^ 0);
                    data2_array[25] = (char) (data2_array[38] ^ 0x54);
                    data2_array[14] = (char) (data2_array[41] ^ 0x45);
                    data2_array[5] = (char) (data2_array[25] ^ 0x1c);
                    data2_array[11] = (char) (data2_array[14] ^ 4);
                    data2_array[7] = (char) (data2_array[38] ^ 0x41);
                    data2_array[39] = (char) (data2_array[38] ^ 1);
                    data2_array[1] = (char) (data2_array[25] ^ 6);
                    data2_array[19] = (char) (data2_array[25] ^ 0x39);
                    data2_array[45] = (char) (data2_array[5] ^ 4);
                    data2_array[36] = (char) (data2_array[1] ^ 0x5a);
                    data2_array[3] = (char) (data2_array[41] ^ 0x4e);
                    data2_array[27] = (char) (data2_array[7] ^ 0x18);
                    data2_array[31] = (char) (data2_array[36] ^ 0x49);
                    data2_array[22] = (char) (data2_array[39] ^ 0xf);
                    data2_array[2] = (char) (data2_array[7] ^ 0);
                    data2_array[28] = (char) (data2_array[45] ^ 0x20);
                    data2_array[23] = (char) (data2_array[41] ^ 0x47);
                    data2_array[20] = (char) (data2_array[2] ^ 0);
                    data2_array[18] = (char) (data2_array[7] ^ 0xc);
                    data2_array[40] = (char) (data2_array[14] ^ 0x58);
                    data2_array[21] = (char) (data2_array[15] ^ 0x1e);
                    data2_array[0] = (char) (data2_array[40] ^ 0x7f);
                    data2_array[32] = (char) (data2_array[40] ^ 0x49);
                    data2_array[24] = (char) (data2_array[25] ^ 0x11);
                    data2_array[4] = (char) (data2_array[1] ^ 0x11);
                    data2_array[37] = (char) (data2_array[0] ^ 0x6b);
                    data2_array[43] = (char) (data2_array[25] ^ 1);
                    data2_array[26] = (char) (data2_array[20] ^ 0x2c);
                    data2_array[44] = (char) (data2_array[5] ^ 4);
                    data2_array[17] = (char) (data2_array[18] ^ 0x43);
                    data2_array[6] = (char) (data2_array[31] ^ 0x2c);
                    data2_array[8] = (char) (data2_array[44] ^ 0x1c);
                    data2_array[33] = (char) (data2_array[38] ^ 0x49);
                    data2_array[13] = (char) (data2_array[2] ^ 0xc);
                    data2_array[12] = (char) (data2_array[19] ^ 0x2a);
                    data2_array[16] = (char) (data2_array[8] ^ 4);
                    data2_array[42] = (char) (data2_array[14] ^ 0xb);
                    data2_array[29] = (char) (data2_array[28] ^ 0x23);
                    data2_array[34] = (char) (data2_array[38] ^ 0x4f);
                    data2_array[30] = (char) (data2_array[14] ^ 6);
                    data2_array[9] = (char) (data2_array[11] ^ 0x27);
                    data2_array[10] = (char) (data2_array[33] ^ 0x1b);
                    data2_array[35] = (char) (data2_array[27] ^ 0x17);
                    Logger2.log(data_str, new String(data2_array).intern());
                    // Visibility is switched before captureMapSnapshot, so the drawing cache used
                    // later in the composite shows the map container rather than the placeholder.
                    noBranchView.setVisibility(View.GONE);
                    if (branchMapLayout != null) branchMapLayout.setVisibility(View.VISIBLE);
                    captureMapSnapshot();
                } else {

                    // Falls back to LocationUtils, which takes a HomeActivity; any other Context
                    // throws ClassCastException here and lands in the catch below.
                    Location location = LocationUtils.getLastLocation((HomeActivity) getContext());
                    if (location != null) {
                        // Constant log entry for the last-known-location case.
                        char[] data_array = new char[10];
                        data_array[0] = (char) (0xfffff949 ^ 0xfffff962);
                        data_array[9] = (char) (data_array[0] ^ 0x5f);
                        data_array[3] = (char) (data_array[0] ^ 0x43);
                        data_array[7] = (char) (data_array[9] ^ 0x13);
                        data_array[4] = (char) (data_array[0] ^ 0x7c);
                        data_array[5] = (char) (data_array[7] ^ 0xe);
                        data_array[1] = (char) (data_array[4] ^ 8);
                        data_array[2] = (char) (data_array[9] ^ 0x16);
                        data_array[8] = (char) (data_array[0] ^ 0x4e);
                        data_array[6] = (char) (data_array[2] ^ 6);
                        String data_str = new String(data_array).intern();
                        char[] data2_array = new char[27];
                        data2_array[2] = (char) (0x2684 ^ 0x26f0);
                        data2_array[25] = (char) (data2_array[2] ^ 0x18);
                        data2_array[15] = (char) (data2_array[2] ^ 0);
                        data2_array[14] = (char) (data2_array[15] ^ 0x15);
                        data2_array[26] = (char) (data2_array[2] ^ 0x18);
                        data2_array[24] = (char) (data2_array[14] ^ 0x14);
                        data2_array[11] = (char) (data2_array[25] ^ 0x20);
                        data2_array[23] = (char) (data2_array[14] ^ 0xf);
                        data2_array[5] = (char) (data2_array[11] ^ 0x3f);
                        data2_array[20] = (char) (data2_array[25] ^ 0x4d);
                        data2_array[21] = (char) (data2_array[11] ^ 0x71);
                        data2_array[13] = (char) (data2_array[5] ^ 0x10);
                        data2_array[4] = (char) (data2_array[24] ^ 0x14);
                        data2_array[10] = (char) (data2_array[20] ^ 0x56);
                        data2_array[19] = (char) (data2_array[14] ^ 0x41);
                        data2_array[8] = (char) (data2_array[25] ^ 2);
                        data2_array[6] = (char) (data2_array[19] ^ 0x54);
                        data2_array[16] = (char) (data2_array[26] ^ 5);
                        data2_array[7] = (char) (data2_array[6] ^ 0x3f);
                        data2_array[12] = (char) (data2_array[26] ^ 3);
                        data2_array[1] = (char) (data2_array[23] ^ 0xb);
                        data2_array[22] = (char) (data2_array[14] ^ 0x41);
                        data2_array[0] = (char) (data2_array[1] ^ 2);
                        data2_array[9] = (char) (data2_array[26] ^ 3);
                        data2_array[17] = (char) (data2_array[25] ^ 3);
                        data2_array[18] = (char) (data2_array[17] ^ 1);
                        data2_array[3] = (char) (data2_array[25] ^ 0x20);
                        Logger2.log(data_str, new String(data2_array).intern());
                        // The coordinates are copied into a LatLng, which the camera update below
                        // targets.
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        LatLng myLatlng = new LatLng(latitude, longitude);
                        // moveCamera jumps without animation, and newLatLng changes only the
                        // target, so the current zoom level is kept.
                        BranchMapFragment.googleMap.moveCamera(CameraUpdateFactory.newLatLng(myLatlng));
                        noBranchView.setVisibility(View.GONE);
                        if (branchMapLayout != null) branchMapLayout.setVisibility(View.VISIBLE);
                        captureMapSnapshot();
                    } else {
                        // Neither source gave a location: only a constant log entry is written,
                        // the placeholder stays, and no snapshot is requested.
                        char[] data_array = new char[10];
                        data_array[2] = (char) (0xffffbc24 ^ 0xffffbc46);
                        data_array[8] = (char) (data_array[2] ^ 7);
                        data_array[9] = (char) (data_array[2] ^ 0x16);
                        data_array[6] = (char) (data_array[2] ^ 6);
                        data_array[0] = (char) (data_array[8] ^ 0x4e);
                        data_array[1] = (char) (data_array[8] ^ 0x3a);
                        data_array[5] = (char) (data_array[0] ^ 0x42);
                        data_array[4] = (char) (data_array[6] ^ 0x33);
                        data_array[3] = (char) (data_array[0] ^ 0x43);
                        data_array[7] = (char) (data_array[3] ^ 0xf);
                        String data_str = new String(data_array).intern();
                        char[] data2_array = new char[27];
                        data2_array[15] = (char) (0xffffde4d ^ 0xffffde39);
                        data2_array[7] = (char) (data2_array[15] ^ 0x3f);
                        data2_array[23] = (char) (data2_array[15] ^ 0x1a);
                        data2_array[22] = (char) (data2_array[15] ^ 0x54);
                        data2_array[25] = (char) (data2_array[22] ^ 0x4c);
                        data2_array[19] = (char) (data2_array[22] ^ 0);
                        data2_array[17] = (char) (data2_array[25] ^ 3);
                        data2_array[5] = (char) (data2_array[19] ^ 0x53);
                        data2_array[13] = (char) (data2_array[17] ^ 0xc);
                        data2_array[18] = (char) (data2_array[7] ^ 0x25);
                        data2_array[10] = (char) (data2_array[25] ^ 0x1b);
                        data2_array[2] = (char) (data2_array[5] ^ 7);
                        data2_array[9] = (char) (data2_array[17] ^ 0);
                        data2_array[14] = (char) (data2_array[18] ^ 0xf);
                        data2_array[6] = (char) (data2_array[19] ^ 0x54);
                        data2_array[16] = (char) (data2_array[13] ^ 0xa);
                        data2_array[4] = (char) (data2_array[13] ^ 2);
                        data2_array[3] = (char) (data2_array[2] ^ 0x38);
                        data2_array[8] = (char) (data2_array[25] ^ 2);
                        data2_array[24] = (char) (data2_array[2] ^ 1);
                        data2_array[20] = (char) (data2_array[3] ^ 0x71);
                        data2_array[0] = (char) (data2_array[14] ^ 6);
                        data2_array[1] = (char) (data2_array[18] ^ 0xb);
                        data2_array[21] = (char) (data2_array[1] ^ 0x58);
                        data2_array[12] = (char) (data2_array[21] ^ 0x52);
                        data2_array[11] = (char) (data2_array[18] ^ 0x22);
                        data2_array[26] = (char) (data2_array[18] ^ 2);
                        Logger2.log(data_str, new String(data2_array).intern());
                    }
                }
            } else {
                // The map has not been created yet: only a constant log entry is written, view
                // state is unchanged, and a later fetch callback or onRefresh checks again.
                char[] data_array = new char[10];
                data_array[5] = (char) (0x7633 ^ 0x765a);
                data_array[6] = (char) (data_array[5] ^ 0xd);
                data_array[9] = (char) (data_array[6] ^ 0x10);
                data_array[7] = (char) (data_array[9] ^ 0x13);
                data_array[0] = (char) (data_array[9] ^ 0x5f);
                data_array[4] = (char) (data_array[9] ^ 0x23);
                data_array[1] = (char) (data_array[6] ^ 0x3b);
                data_array[8] = (char) (data_array[6] ^ 1);
                data_array[3] = (char) (data_array[8] ^ 0xd);
                data_array[2] = (char) (data_array[3] ^ 0xa);
                String data_str = new String(data_array).intern();
                char[] data2_array = new char[30];
                data2_array[20] = (char) (0xffff81d7 ^ 0xffff81b6);
                data2_array[10] = (char) (data2_array[20] ^ 0x13);
                data2_array[13] = (char) (data2_array[10] ^ 0x1f);
                data2_array[3] = (char) (data2_array[20] ^ 0xf);
                data2_array[25] = (char) (data2_array[10] ^ 0x52);
                data2_array[12] = (char) (data2_array[20] ^ 6);
                data2_array[28] = (char) (data2_array[3] ^ 2);
                data2_array[8] = (char) (data2_array[25] ^ 0x50);
                data2_array[4] = (char) (data2_array[10] ^ 0x11);
                data2_array[19] = (char) (data2_array[8] ^ 0x3d);
                data2_array[0] = (char) (data2_array[8] ^ 0x32);
                data2_array[15] = (char) (data2_array[28] ^ 2);
                data2_array[26] = (char) (data2_array[25] ^ 0x4e);
                data2_array[24] = (char) (data2_array[20] ^ 0x5c);
                data2_array[7] = (char) (data2_array[24] ^ 0x5c);
                data2_array[2] = (char) (data2_array[19] ^ 0x2c);
                data2_array[18] = (char) (data2_array[10] ^ 0x1f);
                data2_array[29] = (char) (data2_array[28] ^ 0);
                data2_array[14] = (char) (data2_array[2] ^ 4);
                data2_array[5] = (char) (data2_array[13] ^ 5);
                data2_array[27] = (char) (data2_array[2] ^ 0x14);
                data2_array[23] = (char) (data2_array[24] ^ 0);
                data2_array[6] = (char) (data2_array[20] ^ 0x2c);
                data2_array[1] = (char) (data2_array[29] ^ 0x1e);
                data2_array[21] = (char) (data2_array[29] ^ 0x1c);
                data2_array[11] = (char) (data2_array[29] ^ 0xd);
                data2_array[22] = (char) (data2_array[0] ^ 0x62);
                data2_array[17] = (char) (data2_array[1] ^ 0x5c);
                data2_array[9] = (char) (data2_array[6] ^ 0xb);
                data2_array[16] = (char) (data2_array[24] ^ 0x49);
                Logger2.log(data_str, new String(data2_array).intern());
            }
        } catch (Exception e) {
            // Restores the placeholder. The catch sets the map container to GONE, whereas refresh
            // uses INVISIBLE, so after an error the container no longer takes layout space.
            noBranchView.setVisibility(View.VISIBLE);
            if (branchMapLayout != null) branchMapLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.widget_branch;
    }
}
