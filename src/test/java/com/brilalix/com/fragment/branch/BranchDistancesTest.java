/*
 * Checks that BranchDistances.sortByDistance orders branches nearest first and fills each branch's
 * distance fields, for three branches north of a fixed point. Robolectric supplies the Context and
 * Location.
 */
package com.brilalix.com.fragment.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.brilalix.com.data.BranchData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BranchDistancesTest {

    private static BranchData branch(int id, double lat, double lng) {
        BranchData b = new BranchData();
        b.setId(id);
        b.setLatitude(lat);
        b.setLongtitude(lng);
        return b;
    }

    /** Nearby branches: the list is sorted nearest first and each branch gets its distance text. */
    @Test
    public void sortsNearestFirstAndSetsDistances() {
        Location here = new Location("test");
        here.setLatitude(22.2800);
        here.setLongitude(114.1600);
        List<BranchData> branches = new ArrayList<>();
        // Inserted out of order, so the sort must yield ids 2, 3, 1.
        branches.add(branch(1, 22.3200, 114.1700));   // about 4.5 km
        branches.add(branch(2, 22.2810, 114.1600));   // about 110 m
        branches.add(branch(3, 22.3000, 114.1600));   // about 2.2 km

        BranchDistances.sortByDistance(RuntimeEnvironment.application, here, branches);

        assertEquals(2, branches.get(0).getId());
        assertEquals(3, branches.get(1).getId());
        assertEquals(1, branches.get(2).getId());
        // 0.001 degree of latitude is about 111 m, the nearest branch's expected distance within 2
        // m.
        assertEquals(111, branches.get(0).getDistanceFloat(), 2);
        assertTrue(branches.get(0).getDistanceFloat() < branches.get(1).getDistanceFloat());
        // Only that some distance text is set is checked, not its format.
        assertTrue(branches.get(0).getDistance().length() > 0);
    }
}
