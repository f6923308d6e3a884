package com.brilalix.com.fragment.branch;

import android.content.Context;
import android.location.Location;
import android.support.v4.app.FragmentActivity;

import com.brilalix.com.data.BranchData;
import com.brilalix.com.util.LocationUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Distances from the user's location to branches: each branch keeps the raw metres (distanceFloat,
 * used for sorting) and the text shown in lists and the detail panel (distance).
 */
public class BranchDistances {

    /** Metres from the location to the branch. */
    public static float distanceBetween(BranchData branch, Location location) {
        return LocationUtils.distanceMeters(branch.getLatitude(), branch.getLongtitude(),
                location.getLatitude(), location.getLongitude());
    }

    /**
     * Sets the distance of every branch from the last known location. Without a location (or
     * without the activity) the branches keep what they had.
     */
    public static void updateDistances(FragmentActivity activity, List<BranchData> branches) {
        if (activity == null || branches == null) {
            return;
        }
        Location location = LocationUtils.getLastLocation(activity);
        if (location != null) {
            setDistances(activity, location, branches);
        }
    }

    /** Sets the distance of every branch from the location, then sorts the list nearest first. */
    public static void sortByDistance(Context context, Location location, List<BranchData> branches) {
        if (location == null || branches == null) {
            return;
        }
        setDistances(context, location, branches);
        Collections.sort(branches, new Comparator<BranchData>() {
            @Override
            public int compare(BranchData one, BranchData two) {
                return Float.compare(one.getDistanceFloat(), two.getDistanceFloat());
            }
        });
    }

    private static void setDistances(Context context, Location location, List<BranchData> branches) {
        for (BranchData branch : branches) {
            float distance = distanceBetween(branch, location);
            branch.setDistanceFloat(distance);
            branch.setDistance(LocationUtils.formatDistance(context.getApplicationContext(), distance));
        }
    }
}
