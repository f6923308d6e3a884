/*
 * Converts a directions JSON answer into drawable paths. parseRoutes walks routes, then legs, then
 * steps, and passes each step's points string through decodePolyline; a route's path is the
 * concatenation, in order, of every step's decoded points. Coordinates are stored as strings
 * produced by Double.toString.
 */
package com.brilalix.com.fragment.branch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the answer of the directions web API: every route becomes the list of its points, each a
 * map with "lat" and "lng", in driving order (the legs' steps, each step's encoded polyline).
 */
public class RoutePathParser {

    /**
     * getJSONArray and getJSONObject throw JSONException when a key is missing, so one malformed
     * route, leg or step ends the whole parse with no partial result.
     */
    public List<List<HashMap<String, String>>> parseRoutes(JSONObject json) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();
        JSONArray jRoutes = json.getJSONArray("routes");
        for (int i = 0; i < jRoutes.length(); i++) {
            List<HashMap<String, String>> path = new ArrayList<HashMap<String, String>>();
            JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
            for (int j = 0; j < jLegs.length(); j++) {
                JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                for (int k = 0; k < jSteps.length(); k++) {
                    String encoded = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                    for (double[] point : decodePolyline(encoded)) {
                        HashMap<String, String> hm = new HashMap<String, String>();
                        hm.put("lat", Double.toString(point[0]));
                        hm.put("lng", Double.toString(point[1]));
                        path.add(hm);
                    }
                }
            }
            routes.add(path);
        }
        return routes;
    }

    /** Decodes an encoded polyline (5-digit precision) into latitude/longitude pairs. */
    static List<double[]> decodePolyline(String encoded) {
        List<double[]> points = new ArrayList<double[]>();
        // lat and lng accumulate because each encoded pair is a delta from the previous point; the
        // first delta is taken from zero.
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] result = new int[2];
            for (int n = 0; n < 2; n++) {
                int b, shift = 0, value = 0;
                do {
                    // Each char minus 63 is a 6-bit chunk: the low 5 bits carry data, and 0x20
                    // means another chunk follows. A string that ends mid-number makes charAt
                    // throw StringIndexOutOfBoundsException.
                    b = encoded.charAt(index++) - 63;
                    value |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // An odd value marks a negative number: value 3 gives ~1, which is -2; value 2
                // gives 1.
                result[n] = (value & 1) != 0 ? ~(value >> 1) : (value >> 1);
            }
            lat += result[0];
            lng += result[1];
            // Dividing by 1E5 gives degrees at five decimal places; for example, a running lat of
            // 1 is 0.00001.
            points.add(new double[]{lat / 1E5, lng / 1E5});
        }
        return points;
    }
}
