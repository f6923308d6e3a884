/*
 * Runs two branch-finder pieces with a BankServer on the port of the app's production JSON domain.
 * The first is a directions request fetched through BranchMapInfoFragment and parsed by
 * RoutePathParser. The second is the service grid's height for five services. setUp prepares the
 * device state and starts the server, and tearDown stops it.
 */
package com.brilalix.com.fragment.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.brilalix.com.R;
import com.brilalix.com.StartApp;
import com.brilalix.stubserver.BankServer;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The branch finder against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BranchScreensTest {

    private BankServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        StartApp.deviceAsInstalled();
        server = new BankServer(Uri.parse(context.getString(R.string.prod_json_domain)).getPort()).start();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** The directions request goes to the stand-in, and its answer becomes a route from the origin to the branch. */
    @Test
    public void directionsFromTheServerBecomeARoute() throws Exception {
        // The query follows the domain's own path, which is why the server records the path
        // /json/directions.
        String url = context.getString(R.string.prod_json_domain) + "directions?origin=22.28,114.15&destination=22.32,114.17";
        // A fragment that is never attached is used only for its fetchUrlContent call.
        String json = new BranchMapInfoFragment().fetchUrlContent(url);
        List<List<HashMap<String, String>>> routes = new RoutePathParser().parseRoutes(new JSONObject(json));
        assertEquals(1, routes.size());
        List<HashMap<String, String>> path = routes.get(0);
        // The first and last path points must match the query's origin and destination within
        // 1e-5.
        assertEquals(22.28, Double.parseDouble(path.get(0).get("lat")), 1e-5);
        assertEquals(114.15, Double.parseDouble(path.get(0).get("lng")), 1e-5);
        assertEquals(22.32, Double.parseDouble(path.get(path.size() - 1).get("lat")), 1e-5);
        assertEquals(114.17, Double.parseDouble(path.get(path.size() - 1).get("lng")), 1e-5);
        assertTrue(server.requests.contains("/json/directions"));
    }

    /** A branch's five services in rows of four make the service grid two rows high. */
    @Test
    public void serviceGridIsAsHighAsItsRows() {
        com.brilalix.com.widget.BranchServcieInfoLayout services = new com.brilalix.com.widget.BranchServcieInfoLayout(context, null);
        List<com.brilalix.com.data.FeatureData> five = new java.util.ArrayList<com.brilalix.com.data.FeatureData>();
        for (int i = 1; i <= 5; i++) five.add(new com.brilalix.com.data.FeatureData());
        services.setData(five);
        int cols = context.getResources().getInteger(R.integer.branch_feature_cols);
        // Ceiling division: with four columns, (5 + 4 - 1) / 4 = 2 rows.
        int rows = (five.size() + cols - 1) / cols;
        // Each row counts as 96 dp scaled by density; at density 1.0 two rows give 192 px.
        assertEquals((int) (rows * 96 * context.getResources().getDisplayMetrics().density),
                services.findViewById(R.id.service_info_list).getLayoutParams().height);
    }
}
