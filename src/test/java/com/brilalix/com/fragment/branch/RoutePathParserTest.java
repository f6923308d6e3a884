/*
 * Checks that RoutePathParser turns a directions answer's routes, legs, steps and their encoded
 * polylines into one list of lat/lng maps per route. It also checks that an empty routes array
 * gives no routes.
 */
package com.brilalix.com.fragment.branch;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

/**
 * The plain Application class is used, so the app's own Application is not created; parsing needs
 * only org.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoutePathParserTest {

    /** The directions answer's encoded step polylines become the route's points, in order, across steps. */
    @Test
    public void parsesStepPolylinesIntoPoints() throws Exception {
        // One route with one leg and two steps; the points of both steps join into one path of
        // three.
        String json = "{\"routes\":[{\"legs\":[{\"steps\":["
                + "{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC\"}},"
                + "{\"polyline\":{\"points\":\"_mqNvxq`@\"}}]}]}],\"status\":\"OK\"}";
        List<List<HashMap<String, String>>> routes = new RoutePathParser().parseRoutes(new JSONObject(json));

        assertEquals(1, routes.size());
        List<HashMap<String, String>> path = routes.get(0);
        assertEquals(3, path.size());
        // Values are compared within 1e-9 because the map holds them as strings that are parsed
        // back.
        assertEquals(38.5, Double.parseDouble(path.get(0).get("lat")), 1e-9);
        assertEquals(-120.2, Double.parseDouble(path.get(0).get("lng")), 1e-9);
        assertEquals(40.7, Double.parseDouble(path.get(1).get("lat")), 1e-9);
        assertEquals(-120.95, Double.parseDouble(path.get(1).get("lng")), 1e-9);
        // each step's polyline is decoded on its own, from zero
        assertEquals(2.552, Double.parseDouble(path.get(2).get("lat")), 1e-9);
        assertEquals(-5.503, Double.parseDouble(path.get(2).get("lng")), 1e-9);
    }

    @Test
    public void noRoutesGivesEmptyList() throws Exception {
        // An empty routes array yields an empty list, here alongside a ZERO_RESULTS status.
        assertEquals(0, new RoutePathParser().parseRoutes(new JSONObject("{\"routes\":[],\"status\":\"ZERO_RESULTS\"}")).size());
    }
}
