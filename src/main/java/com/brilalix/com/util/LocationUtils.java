/*
 * Provides static location helpers for an Android app. They get the system LocationManager, decide
 * whether each of two providers may be used, register listeners for periodic or one-shot updates,
 * and return a last known location that falls back to a copy saved in SharedPreferences. Every
 * service, provider, preference and key name is built at runtime from char arrays by chained XOR.
 * The static locationManager field is shared state: the two provider checks return false until
 * getLocationManager or requestOneShotUpdate has filled it. getLastLocation writes each fresh fix
 * and a boolean flag through the preference helpers, and reads them back when no provider has a
 * fix.
 */
package com.brilalix.com.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.fragment.dashboard.phone.DashboardFragment;

import java.text.DecimalFormat;
import java.util.List;

/**
 * All members are static and the class holds no instance state, so callers use it only through the
 * class name.
 */
public class LocationUtils {

    /**
     * Passed as the minTime argument, in milliseconds, to both requestLocationUpdates calls below.
     * The distance argument there is 0, so only this interval limits how often updates arrive. The
     * field is static and not final, so changing it affects every listener registered afterwards.
     */
    private static long minUpdateInterval = 60000; // update once a minute
    /**
     * Cached manager shared by getLocationManager, requestOneShotUpdate, singleUpdateListener and
     * both provider checks. It stays null until getLocationManager runs while location access is
     * granted. getLastLocation uses its own local variable, so calling it never fills this field.
     */
    private static LocationManager locationManager = null;

    /**
     * Lazily fetches the system service and caches it. When the field is already set it is
     * returned at once. When it is unset and access is denied, null is returned and nothing is
     * cached, so a later call tries again.
     */
    public static LocationManager getLocationManager(Context context) {
        if (locationManager == null && hasLocationAccess(context)) {
            // Each element is XORed from an element set earlier, most of them from index 2. Any
            // new line must come after the element it reads.
            char[] serviceName = new char[8];
            serviceName[2] = (char) (0xffff8c9c ^ 0xffff8cff);
            serviceName[4] = (char) (serviceName[2] ^ 0x17);
            serviceName[6] = (char) (serviceName[2] ^ 0xc);
            serviceName[0] = (char) (serviceName[2] ^ 0xf);
            serviceName[3] = (char) (serviceName[6] ^ 0xe);
            serviceName[5] = (char) (serviceName[3] ^ 8);
            serviceName[7] = (char) (serviceName[2] ^ 0xd);
            serviceName[1] = (char) (serviceName[7] ^ 1);
            // Only the first successful lookup reaches this point. Later calls skip the block and
            // return the cached instance.
            locationManager = (LocationManager) context.getSystemService(new String(serviceName).intern());
        }
        return locationManager;
    }

    /**
     * Delegates to PermissionHelper with a permission name rebuilt by decodeKeyB. Both
     * getLocationManager and getLastLocation use this gate before touching the system service.
     */
    private static boolean hasLocationAccess(Context context) {
        // The argument is computed from constants and only seeds the first character inside
        // decodeKeyB. Changing the arithmetic changes every character of the resulting name.
        return PermissionHelper.isPermissionGranted(context, new String(decodeKeyB((0x74e5f558 ^ 0x5891d9b8) + 8)).intern());
    }

    /**
     * Listener used by requestOneShotUpdate. On its first fix it unregisters itself, so at most
     * one update is delivered.
     */
    private static LocationListener singleUpdateListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            if (locationManager != null) {
                // removeUpdates(listener) drops every registration of this listener. If
                // requestLocationUpdates registered it with both providers, one fix still ends
                // both.
                locationManager.removeUpdates(this);
            }
        }

        // Provider enable, disable and status callbacks are part of the LocationListener
        // interface, and this listener ignores them.
        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {
        }
    };

    /**
     * Fills the static field first, logs, and then registers singleUpdateListener. If no manager
     * can be obtained, the provider checks inside requestLocationUpdates return false and no
     * listener is registered.
     */
    public static void requestOneShotUpdate(Context context) {
        locationManager = getLocationManager(context);
        // The tag and message are assembled only for the Logger2 call below and have no effect on
        // the location request.
        char[] tag = new char[14];
        tag[9] = (char) (0xffff887a ^ 0xffff882a);
        tag[13] = (char) (tag[9] ^ 0x70);
        tag[12] = (char) (tag[13] ^ 0x11);
        tag[10] = (char) (tag[9] ^ 3);
        tag[5] = (char) (tag[13] ^ 0x73);
        tag[4] = (char) (tag[10] ^ 0x16);
        tag[1] = (char) (tag[10] ^ 0x16);
        tag[0] = (char) (tag[9] ^ 2);
        tag[6] = (char) (tag[12] ^ 0x65);
        tag[3] = (char) (tag[12] ^ 0x64);
        tag[8] = (char) (tag[1] ^ 2);
        tag[2] = (char) (tag[3] ^ 4);
        tag[7] = (char) (tag[1] ^ 0x65);
        tag[11] = (char) (tag[6] ^ 0x74);
        char[] message = new char[13];
        message[12] = (char) (0x63f0 ^ 0x63c1);
        message[2] = (char) (message[12] ^ 0x60);
        message[9] = (char) (message[12] ^ 0x61);
        message[0] = (char) (message[12] ^ 0x63);
        message[8] = (char) (message[9] ^ 0x17);
        message[4] = (char) (message[2] ^ 0x14);
        message[1] = (char) (message[12] ^ 0x74);
        message[5] = (char) (message[4] ^ 0x16);
        message[6] = (char) (message[12] ^ 0x65);
        message[11] = (char) (message[9] ^ 0x70);
        message[10] = (char) (message[9] ^ 3);
        message[3] = (char) (message[12] ^ 0x64);
        message[7] = (char) (message[3] ^ 0x75);
        Logger2.log(new String(tag).intern(), new String(message).intern());
        // Must run after the assignment above, because both provider checks return false while the
        // static field is null.
        requestLocationUpdates(context, singleUpdateListener);
    }

    /**
     * Stores a boolean under a fixed key in a named preferences file. readFlag rebuilds its file
     * name and key through a different XOR sequence, so the two share data only while both
     * sequences yield the same strings.
     */
    public static void saveFlag(boolean flag, Context context) {
        char[] prefsName = new char[14];
        prefsName[8] = (char) (0x7848 ^ 0x782b);
        prefsName[4] = (char) (prefsName[8] ^ 6);
        prefsName[13] = (char) (prefsName[8] ^ 0);
        prefsName[12] = (char) (prefsName[13] ^ 0xc);
        prefsName[1] = (char) (prefsName[4] ^ 0x17);
        prefsName[10] = (char) (prefsName[8] ^ 0x3c);
        prefsName[5] = (char) (prefsName[10] ^ 0x2d);
        prefsName[6] = (char) (prefsName[10] ^ 0x3a);
        prefsName[11] = (char) (prefsName[10] ^ 0x3d);
        prefsName[7] = (char) (prefsName[6] ^ 0xb);
        prefsName[0] = (char) (prefsName[10] ^ 0x2f);
        prefsName[3] = (char) (prefsName[4] ^ 3);
        prefsName[9] = (char) (prefsName[10] ^ 0x3a);
        prefsName[2] = (char) (prefsName[10] ^ 0x3a);
        // A mode of 0 equals Context.MODE_PRIVATE, so the file is private to the app.
        SharedPreferences pref = context.getSharedPreferences(new String(prefsName).intern(), 0);
        SharedPreferences.Editor editor = pref.edit();
        char[] key = new char[34];
        key[33] = (char) (0x5e87 ^ 0x5ee3);
        key[2] = (char) (key[33] ^ 1);
        key[8] = (char) (key[33] ^ 7);
        key[27] = (char) (key[33] ^ 0x3b);
        key[1] = (char) (key[2] ^ 0x17);
        key[32] = (char) (key[8] ^ 6);
        key[31] = (char) (key[2] ^ 0xb);
        key[14] = (char) (key[33] ^ 5);
        key[17] = (char) (key[31] ^ 1);
        key[9] = (char) (key[32] ^ 0);
        key[20] = (char) (key[14] ^ 0x12);
        key[4] = (char) (key[8] ^ 6);
        key[28] = (char) (key[2] ^ 0x12);
        key[22] = (char) (key[28] ^ 5);
        key[15] = (char) (key[2] ^ 0x11);
        key[11] = (char) (key[8] ^ 0xf);
        key[30] = (char) (key[2] ^ 0x17);
        key[26] = (char) (key[17] ^ 0xa);
        key[7] = (char) (key[27] ^ 0x31);
        key[19] = (char) (key[11] ^ 0x33);
        key[3] = (char) (key[19] ^ 0x39);
        key[21] = (char) (key[11] ^ 9);
        key[5] = (char) (key[2] ^ 0x17);
        key[0] = (char) (key[7] ^ 0x1e);
        key[25] = (char) (key[31] ^ 0xd);
        key[12] = (char) (key[17] ^ 0);
        key[16] = (char) (key[20] ^ 0x1a);
        key[29] = (char) (key[27] ^ 0x3e);
        key[6] = (char) (key[5] ^ 0x17);
        key[10] = (char) (key[29] ^ 0x3e);
        key[24] = (char) (key[21] ^ 0xc);
        key[23] = (char) (key[14] ^ 0x17);
        key[13] = (char) (key[1] ^ 0x11);
        key[18] = (char) (key[29] ^ 0xf);
        editor.putBoolean(new String(key).intern(), flag);
        // commit writes synchronously and blocks the calling thread until the write finishes. Its
        // boolean result is not checked here.
        editor.commit();
    }

    /**
     * Reads the boolean that saveFlag stores. It returns false for a null context and when the key
     * has never been written.
     */
    public static boolean readFlag(Context context) {
        if (context == null) {
            return false;
        }
        char[] prefsName = new char[14];
        prefsName[13] = (char) (0xfffffe66 ^ 0xfffffe05);
        prefsName[9] = (char) (prefsName[13] ^ 6);
        prefsName[8] = (char) (prefsName[9] ^ 6);
        prefsName[10] = (char) (prefsName[8] ^ 0x3c);
        prefsName[7] = (char) (prefsName[8] ^ 0xd);
        prefsName[5] = (char) (prefsName[13] ^ 0x11);
        prefsName[6] = (char) (prefsName[8] ^ 6);
        prefsName[1] = (char) (prefsName[6] ^ 0x17);
        prefsName[4] = (char) (prefsName[13] ^ 6);
        prefsName[3] = (char) (prefsName[8] ^ 5);
        prefsName[11] = (char) (prefsName[5] ^ 0x10);
        prefsName[2] = (char) (prefsName[6] ^ 0);
        prefsName[0] = (char) (prefsName[13] ^ 0x13);
        prefsName[12] = (char) (prefsName[11] ^ 0xd);
        SharedPreferences pref = context.getSharedPreferences(new String(prefsName).intern(), 0);
        char[] key = new char[34];
        key[7] = (char) (0xfffffc63 ^ 0xfffffc0d);
        key[11] = (char) (key[7] ^ 2);
        key[23] = (char) (key[11] ^ 0x1a);
        key[26] = (char) (key[7] ^ 0xb);
        key[28] = (char) (key[26] ^ 0x12);
        key[6] = (char) (key[11] ^ 9);
        key[13] = (char) (key[7] ^ 0xd);
        key[27] = (char) (key[26] ^ 0x3a);
        key[22] = (char) (key[7] ^ 0x1c);
        key[31] = (char) (key[7] ^ 0);
        key[25] = (char) (key[23] ^ 0x15);
        key[8] = (char) (key[27] ^ 0x3c);
        key[30] = (char) (key[28] ^ 5);
        key[32] = (char) (key[6] ^ 0);
        key[18] = (char) (key[28] ^ 0x19);
        key[5] = (char) (key[23] ^ 4);
        key[16] = (char) (key[30] ^ 0x1b);
        key[17] = (char) (key[6] ^ 0xa);
        key[3] = (char) (key[25] ^ 5);
        key[12] = (char) (key[25] ^ 0xc);
        key[24] = (char) (key[12] ^ 6);
        key[15] = (char) (key[26] ^ 0x11);
        key[4] = (char) (key[31] ^ 0xb);
        key[33] = (char) (key[28] ^ 0x13);
        key[19] = (char) (key[33] ^ 0x3b);
        key[21] = (char) (key[24] ^ 0xc);
        key[10] = (char) (key[17] ^ 0x30);
        key[2] = (char) (key[16] ^ 0xc);
        key[29] = (char) (key[33] ^ 5);
        key[20] = (char) (key[8] ^ 0x10);
        key[9] = (char) (key[18] ^ 0xb);
        key[1] = (char) (key[20] ^ 1);
        key[0] = (char) (key[9] ^ 0x15);
        key[14] = (char) (key[0] ^ 0x11);
        // The default of false means a fresh install behaves as if the flag were cleared.
        return pref.getBoolean(new String(key).intern(), false);
    }

    /**
     * Stores the given string unchanged. getLastLocation passes latitude and longitude joined by a
     * one-character separator. For SharedPreferences, putString with a null value removes the key.
     */
    public static void saveLocationString(String location, Context context) {
        char[] prefsName = new char[14];
        prefsName[0] = (char) (0xffffa33c ^ 0xffffa34c);
        prefsName[9] = (char) (prefsName[0] ^ 0x15);
        prefsName[12] = (char) (prefsName[9] ^ 0xa);
        prefsName[13] = (char) (prefsName[12] ^ 0xc);
        prefsName[3] = (char) (prefsName[13] ^ 5);
        prefsName[1] = (char) (prefsName[0] ^ 2);
        prefsName[10] = (char) (prefsName[0] ^ 0x2f);
        prefsName[7] = (char) (prefsName[10] ^ 0x31);
        prefsName[5] = (char) (prefsName[0] ^ 2);
        prefsName[2] = (char) (prefsName[10] ^ 0x3a);
        prefsName[11] = (char) (prefsName[1] ^ 0x10);
        prefsName[4] = (char) (prefsName[13] ^ 6);
        prefsName[8] = (char) (prefsName[9] ^ 6);
        prefsName[6] = (char) (prefsName[0] ^ 0x15);
        // The preference name is rebuilt here independently and must equal the one built in
        // readLocationString for the value to be found.
        SharedPreferences pref = context.getSharedPreferences(new String(prefsName).intern(), 0);
        SharedPreferences.Editor editor = pref.edit();
        char[] key = new char[39];
        key[15] = (char) (0xffffe8ce ^ 0xffffe8ba);
        key[30] = (char) (key[15] ^ 0x2b);
        key[4] = (char) (key[30] ^ 0x3a);
        key[14] = (char) (key[30] ^ 0x3e);
        key[9] = (char) (key[30] ^ 0x3a);
        key[12] = (char) (key[14] ^ 0xe);
        key[26] = (char) (key[30] ^ 0x3e);
        key[0] = (char) (key[14] ^ 0x11);
        key[10] = (char) (key[4] ^ 0x3a);
        key[34] = (char) (key[30] ^ 0x3e);
        key[20] = (char) (key[14] ^ 0xd);
        key[22] = (char) (key[30] ^ 0x2c);
        key[21] = (char) (key[12] ^ 0xe);
        key[16] = (char) (key[22] ^ 0x1a);
        key[19] = (char) (key[0] ^ 0x2f);
        key[18] = (char) (key[21] ^ 0xf);
        key[7] = (char) (key[0] ^ 0x1e);
        key[36] = (char) (key[34] ^ 8);
        key[29] = (char) (key[4] ^ 1);
        key[1] = (char) (key[18] ^ 0x1c);
        key[17] = (char) (key[4] ^ 0xa);
        key[38] = (char) (key[21] ^ 0xf);
        key[5] = (char) (key[12] ^ 0x1d);
        key[28] = (char) (key[19] ^ 0x3a);
        key[25] = (char) (key[22] ^ 0);
        key[8] = (char) (key[16] ^ 0xa);
        key[33] = (char) (key[38] ^ 0xd);
        key[11] = (char) (key[5] ^ 0x1e);
        key[32] = (char) (key[1] ^ 0x1d);
        key[37] = (char) (key[33] ^ 0xc);
        key[13] = (char) (key[36] ^ 0xa);
        key[6] = (char) (key[29] ^ 1);
        key[24] = (char) (key[32] ^ 0x30);
        key[27] = (char) (key[1] ^ 4);
        key[23] = (char) (key[25] ^ 7);
        key[2] = (char) (key[24] ^ 0x3a);
        key[31] = (char) (key[8] ^ 0xf);
        key[3] = (char) (key[31] ^ 0xa);
        key[35] = (char) (key[33] ^ 0x17);
        // The 39-character key is rebuilt in readLocationString by its own sequence, and both must
        // produce the same text.
        editor.putString(new String(key).intern(), location);
        editor.commit();
    }

    /**
     * Returns the saved string, or the empty string when none is stored. Unlike readFlag it does
     * not check context, so a non-null context is a precondition.
     */
    public static String readLocationString(Context context) {
        char[] prefsName = new char[14];
        prefsName[4] = (char) (0x1ac0 ^ 0x1aa5);
        prefsName[12] = (char) (prefsName[4] ^ 0xa);
        prefsName[11] = (char) (prefsName[4] ^ 7);
        prefsName[10] = (char) (prefsName[11] ^ 0x3d);
        prefsName[0] = (char) (prefsName[10] ^ 0x2f);
        prefsName[9] = (char) (prefsName[0] ^ 0x15);
        prefsName[2] = (char) (prefsName[10] ^ 0x3a);
        prefsName[3] = (char) (prefsName[11] ^ 4);
        prefsName[8] = (char) (prefsName[10] ^ 0x3c);
        prefsName[5] = (char) (prefsName[9] ^ 0x17);
        prefsName[13] = (char) (prefsName[12] ^ 0xc);
        prefsName[1] = (char) (prefsName[10] ^ 0x2d);
        prefsName[6] = (char) (prefsName[3] ^ 3);
        prefsName[7] = (char) (prefsName[11] ^ 0xc);
        SharedPreferences pref = context.getSharedPreferences(new String(prefsName).intern(), 0);
        char[] key = new char[39];
        key[10] = (char) (0x6d30 ^ 0x6d6f);
        key[0] = (char) (key[10] ^ 0x2f);
        key[20] = (char) (key[0] ^ 0x1c);
        key[38] = (char) (key[0] ^ 0x1e);
        key[33] = (char) (key[38] ^ 0xd);
        key[7] = (char) (key[10] ^ 0x31);
        key[3] = (char) (key[38] ^ 8);
        key[27] = (char) (key[10] ^ 0x29);
        key[31] = (char) (key[3] ^ 0xa);
        key[37] = (char) (key[0] ^ 0x1f);
        key[2] = (char) (key[3] ^ 3);
        key[23] = (char) (key[10] ^ 0x2b);
        key[32] = (char) (key[27] ^ 0x19);
        key[4] = (char) (key[33] ^ 6);
        key[29] = (char) (key[32] ^ 0xb);
        key[25] = (char) (key[29] ^ 0x17);
        key[34] = (char) (key[20] ^ 0xd);
        key[8] = (char) (key[27] ^ 0x15);
        key[5] = (char) (key[32] ^ 0x1d);
        key[26] = (char) (key[31] ^ 0xd);
        key[16] = (char) (key[20] ^ 5);
        key[11] = (char) (key[7] ^ 2);
        key[15] = (char) (key[27] ^ 2);
        key[6] = (char) (key[3] ^ 3);
        key[19] = (char) (key[7] ^ 0x31);
        key[14] = (char) (key[8] ^ 2);
        key[12] = (char) (key[7] ^ 1);
        key[21] = (char) (key[2] ^ 4);
        key[36] = (char) (key[14] ^ 8);
        key[28] = (char) (key[38] ^ 0xb);
        key[22] = (char) (key[16] ^ 0x1a);
        key[9] = (char) (key[0] ^ 0x15);
        key[17] = (char) (key[21] ^ 0xe);
        key[24] = (char) (key[7] ^ 0x31);
        key[1] = (char) (key[14] ^ 0x13);
        key[30] = (char) (key[36] ^ 0x36);
        key[18] = (char) (key[25] ^ 0x1d);
        key[13] = (char) (key[15] ^ 0x17);
        key[35] = (char) (key[17] ^ 0x1b);
        // The empty default lets getLastLocation test length() instead of checking for null.
        String location = pref.getString(new String(key).intern(), ("".intern()));
        return location;
    }

    private static void clearLocation(Context context) {
    }

    /**
     * Returns the last known location of the enabled providers, or the last saved one if there is none.
     *
     * @return the location, or null
     */
    public static synchronized Location getLastLocation(FragmentActivity context) {

        // The method is static synchronized, so callers serialize on the LocationUtils class
        // across the lookup and the preference writes below. The other methods take no lock.
        Location location = null;
        // This local variable shadows the static field. It stays null when location access is not
        // granted, and then only the saved location can be returned.
        LocationManager locationManager = null;

        // The service is fetched anew on every call instead of through getLocationManager, so this
        // lookup does not depend on the cache.
        if (hasLocationAccess(context)) {
            char[] serviceName = new char[8];
            serviceName[2] = (char) (0x8f5 ^ 0x896);
            serviceName[1] = (char) (serviceName[2] ^ 0xc);
            serviceName[7] = (char) (serviceName[2] ^ 0xd);
            serviceName[4] = (char) (serviceName[2] ^ 0x17);
            serviceName[0] = (char) (serviceName[4] ^ 0x18);
            serviceName[5] = (char) (serviceName[4] ^ 0x1d);
            serviceName[3] = (char) (serviceName[5] ^ 8);
            serviceName[6] = (char) (serviceName[5] ^ 6);
            locationManager = (LocationManager) context.getSystemService(new String(serviceName).intern());
        }
        // Both providers are queried in turn. Each query is made only when isProviderEnabled
        // reports that provider as enabled.
        if (locationManager != null) {
            // The name tested for being enabled and the name passed to getLastKnownLocation are
            // built separately, in separate arrays.
            char[] firstProvider = new char[3];
            firstProvider[2] = (char) (0xffff903f ^ 0xffff904c);
            firstProvider[0] = (char) (firstProvider[2] ^ 0x14);
            firstProvider[1] = (char) (firstProvider[2] ^ 3);
            if (locationManager.isProviderEnabled(new String(firstProvider).intern())) {
                char[] lastKnownProvider = new char[3];
                lastKnownProvider[1] = (char) (0xffff855b ^ 0xffff852b);
                lastKnownProvider[2] = (char) (lastKnownProvider[1] ^ 3);
                lastKnownProvider[0] = (char) (lastKnownProvider[1] ^ 0x17);
                // getLastKnownLocation returns null when the provider has no cached fix, so
                // location can still be null after this step.
                location = locationManager.getLastKnownLocation(new String(lastKnownProvider).intern());
            }
            // Second provider name, tested the same way as the first.
            char[] secondProvider = new char[7];
            secondProvider[5] = (char) (0x239e ^ 0x23ec);
            secondProvider[0] = (char) (secondProvider[5] ^ 0x1c);
            secondProvider[6] = (char) (secondProvider[0] ^ 5);
            secondProvider[4] = (char) (secondProvider[0] ^ 1);
            secondProvider[2] = (char) (secondProvider[4] ^ 0x1b);
            secondProvider[3] = (char) (secondProvider[2] ^ 3);
            secondProvider[1] = (char) (secondProvider[3] ^ 0x12);
            // When this provider is enabled and has a fix, its getLastKnownLocation result is
            // assigned after the first provider's lookup, so it is the value that remains.
            if (locationManager.isProviderEnabled(new String(secondProvider).intern())) {
                char[] lastKnownProvider = new char[7];
                lastKnownProvider[2] = (char) (0x7f09 ^ 0x7f7d);
                lastKnownProvider[1] = (char) (lastKnownProvider[2] ^ 0x11);
                lastKnownProvider[5] = (char) (lastKnownProvider[1] ^ 0x17);
                lastKnownProvider[3] = (char) (lastKnownProvider[2] ^ 3);
                lastKnownProvider[0] = (char) (lastKnownProvider[1] ^ 0xb);
                lastKnownProvider[4] = (char) (lastKnownProvider[5] ^ 0x1d);
                lastKnownProvider[6] = (char) (lastKnownProvider[4] ^ 4);
                Location secondLocation = locationManager.getLastKnownLocation(new String(lastKnownProvider).intern());
                // A null result leaves the first provider's fix in place, so a fix from either
                // provider is kept.
                if (secondLocation != null) {
                    location = secondLocation;
                }
            }
        }

        // Reached when neither provider gave a fix, whether from lack of permission, a disabled
        // provider or an empty cache.
        if (location == null) {

            //Get last saved location in shared preference
            String location_string = readLocationString(context);

            // Parses a string written by the else branch below. For example, "48.5" + separator +
            // "2.25" splits into ["48.5", "2.25"], giving latitude 48.5 and longitude 2.25.
            // String.split treats the separator as a regular expression.
            if (location_string.length() > 0) {
                // This one-character separator is built separately from the one at the save site,
                // and the two must match for saved values to split.
                char[] separator = {(char) (0x37e1 ^ 0x37cd)};
                String[] latlng_array = location_string.split(new String(separator).intern());
                // The empty provider name marks the location as rebuilt from preferences rather
                // than reported by a provider.
                location = new Location("");
                location.setLatitude(Double.parseDouble(latlng_array[0]));
                location.setLongitude(Double.parseDouble(latlng_array[1]));
            }

            // Only when no dashboard fragment is shown
            if (!readFlag(context)
                    && (context == null || !(context instanceof HomeActivity)
                    || ((HomeActivity) context).getCurrentFragment() == null
                    || !(((HomeActivity) context).getCurrentFragment() instanceof DashboardFragment)
                    && !(((HomeActivity) context).getCurrentFragment() instanceof com.brilalix.com.fragment.dashboard.tablet.DashboardFragment))) {
                // && binds tighter than ||, so the two DashboardFragment checks are combined
                // first. For a HomeActivity showing the phone DashboardFragment, every disjunct is
                // false and the branch is skipped. For a non-HomeActivity context with the flag
                // false, the branch runs and sets the flag. It then stays skipped until a fresh
                // fix clears the flag at the save site.
                clearLocation(context);
                saveFlag(true, context);
            }
        } else {
            //Save new location
            char[] separator = {(char) (0xffffb50a ^ 0xffffb526)};
            // The leading empty string forces string concatenation. Double.toString may give forms
            // such as 1.0E-4, and Double.parseDouble reads those back correctly.
            saveLocationString("" + location.getLatitude() + new String(separator).intern() + location.getLongitude(), context);
            // Clearing the flag lets the no-fix branch above run again the next time no provider
            // has a location.
            saveFlag(false, context);
        }

        return location;
    }

    /**
     * Returns true if the secure setting allows the first provider, both checks in
     * Utils pass and the provider is enabled.
     *
     * @return whether updates may be requested from the first provider
     */
    public static boolean isPrimaryProviderAllowed(Context context) {

        // Returns false until the static manager has been cached by getLocationManager or
        // requestOneShotUpdate. Calling getLastLocation does not count, because it uses a local
        // manager.
        if (context == null || locationManager == null) {
            return false;
        }

        ContentResolver contentResolver = context.getContentResolver();
        char[] settingName = new char[26];
        settingName[19] = (char) (0xffff9fb2 ^ 0xffff9fd3);
        settingName[17] = (char) (settingName[19] ^ 0x12);
        settingName[7] = (char) (settingName[19] ^ 0xf);
        settingName[13] = (char) (settingName[19] ^ 8);
        settingName[10] = (char) (settingName[17] ^ 1);
        settingName[20] = (char) (settingName[17] ^ 0x1f);
        settingName[15] = (char) (settingName[10] ^ 0x17);
        settingName[24] = (char) (settingName[7] ^ 0xb);
        settingName[25] = (char) (settingName[13] ^ 0xd);
        settingName[14] = (char) (settingName[19] ^ 5);
        settingName[0] = (char) (settingName[10] ^ 0x1e);
        settingName[21] = (char) (settingName[20] ^ 0);
        settingName[11] = (char) (settingName[10] ^ 0x1d);
        settingName[4] = (char) (settingName[11] ^ 0x1b);
        settingName[18] = (char) (settingName[10] ^ 0x2d);
        settingName[16] = (char) (settingName[0] ^ 0x1e);
        settingName[6] = (char) (settingName[20] ^ 3);
        settingName[5] = (char) (settingName[24] ^ 0xc);
        settingName[3] = (char) (settingName[18] ^ 0x3e);
        settingName[9] = (char) (settingName[21] ^ 0x1c);
        settingName[8] = (char) (settingName[13] ^ 0x36);
        settingName[1] = (char) (settingName[19] ^ 0xe);
        settingName[2] = (char) (settingName[13] ^ 0xa);
        settingName[22] = (char) (settingName[13] ^ 6);
        settingName[23] = (char) (settingName[6] ^ 0x18);
        settingName[12] = (char) (settingName[13] ^ 0x1f);
        // Settings.Secure.getString returns null when the setting is absent, and that case falls
        // through to false.
        String settingValue = Settings.Secure.getString(contentResolver, new String(settingName).intern());
        // Two Utils.declaresPermission checks are nested, with names from decodeKeyC and
        // decodeKeyA. Both must pass before the provider is considered.
        if (Utils.declaresPermission(context, new String(decodeKeyC(742669365 - -1174624387 + 121)).intern())) {
            if (Utils.declaresPermission(context, new String(decodeKeyA((0x6b2129b7 ^ 0x3584dfe9) + 10)).intern()) && settingValue != null) {
                // The provider must appear in getAllProviders before isProviderEnabled is asked
                // about it, so a device without that provider returns false here.
                List<String> allProviders = locationManager.getAllProviders();
                char[] provider = new char[3];
                provider[1] = (char) (0x2629 ^ 0x2659);
                provider[2] = (char) (provider[1] ^ 3);
                provider[0] = (char) (provider[1] ^ 0x17);
                if (allProviders.contains(new String(provider).intern())) {
                    char[] enabledProvider = new char[3];
                    enabledProvider[1] = (char) (0xffff8019 ^ 0xffff8069);
                    enabledProvider[2] = (char) (enabledProvider[1] ^ 3);
                    enabledProvider[0] = (char) (enabledProvider[1] ^ 0x17);
                    if (locationManager.isProviderEnabled(new String(enabledProvider).intern())) {
                        char[] expected = new char[3];
                        expected[0] = (char) (0x6eaa ^ 0x6ecd);
                        expected[2] = (char) (expected[0] ^ 0x14);
                        expected[1] = (char) (expected[0] ^ 0x17);
                        // contains is a substring test, so a match anywhere in the setting value
                        // counts. With this provider present and enabled, the result is decided
                        // entirely by the setting text.
                        return settingValue.contains(new String(expected).intern());
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true if the secure setting allows the second provider and the
     * provider is enabled.
     *
     * @return whether updates may be requested from the second provider
     */
    public static boolean isSecondaryProviderAllowed(Context context) {
        // Same preconditions as the primary check. No Utils permission checks are made here; only
        // the setting, the provider list and the enabled state are consulted.
        if (context == null || locationManager == null) {
            return false;
        }
        ContentResolver contentResolver = context.getContentResolver();
        char[] settingName = new char[26];
        settingName[17] = (char) (0xffff8f28 ^ 0xffff8f5b);
        settingName[3] = (char) (settingName[17] ^ 0x12);
        settingName[25] = (char) (settingName[17] ^ 0x17);
        settingName[8] = (char) (settingName[3] ^ 0x3e);
        settingName[1] = (char) (settingName[25] ^ 0xb);
        settingName[18] = (char) (settingName[25] ^ 0x3b);
        settingName[13] = (char) (settingName[18] ^ 0x36);
        settingName[14] = (char) (settingName[18] ^ 0x3b);
        settingName[10] = (char) (settingName[13] ^ 0x1b);
        settingName[2] = (char) (settingName[17] ^ 0x10);
        settingName[19] = (char) (settingName[10] ^ 0x13);
        settingName[6] = (char) (settingName[1] ^ 0);
        settingName[12] = (char) (settingName[10] ^ 4);
        settingName[0] = (char) (settingName[18] ^ 0x33);
        settingName[11] = (char) (settingName[14] ^ 0xb);
        settingName[20] = (char) (settingName[6] ^ 3);
        settingName[4] = (char) (settingName[20] ^ 0x18);
        settingName[23] = (char) (settingName[20] ^ 0x1b);
        settingName[16] = (char) (settingName[14] ^ 0x16);
        settingName[9] = (char) (settingName[12] ^ 6);
        settingName[5] = (char) (settingName[4] ^ 0x1d);
        settingName[7] = (char) (settingName[2] ^ 0xd);
        settingName[24] = (char) (settingName[6] ^ 0xa);
        settingName[21] = (char) (settingName[11] ^ 3);
        settingName[22] = (char) (settingName[9] ^ 0x1f);
        settingName[15] = (char) (settingName[1] ^ 0xa);
        // A null value from the secure setting means the provider is treated as not allowed.
        String settingValue = Settings.Secure.getString(contentResolver, new String(settingName).intern());
        if (settingValue != null) {
            List<String> allProviders = locationManager.getAllProviders();
            char[] provider = new char[7];
            provider[3] = (char) (0xffffeb6f ^ 0xffffeb18);
            provider[4] = (char) (provider[3] ^ 0x18);
            provider[2] = (char) (provider[3] ^ 3);
            provider[6] = (char) (provider[3] ^ 0x1c);
            provider[1] = (char) (provider[4] ^ 0xa);
            provider[5] = (char) (provider[2] ^ 6);
            provider[0] = (char) (provider[4] ^ 1);
            // Checks that the provider exists on the device before querying its enabled state, as
            // the primary check does.
            if (allProviders.contains(new String(provider).intern())) {
                char[] enabledProvider = new char[7];
                enabledProvider[3] = (char) (0xffffc079 ^ 0xffffc00e);
                enabledProvider[6] = (char) (enabledProvider[3] ^ 0x1c);
                enabledProvider[1] = (char) (enabledProvider[6] ^ 0xe);
                enabledProvider[4] = (char) (enabledProvider[1] ^ 0xa);
                enabledProvider[5] = (char) (enabledProvider[6] ^ 0x19);
                enabledProvider[0] = (char) (enabledProvider[1] ^ 0xb);
                enabledProvider[2] = (char) (enabledProvider[0] ^ 0x1a);
                if (locationManager.isProviderEnabled(new String(enabledProvider).intern())) {
                    char[] expected = new char[7];
                    expected[5] = (char) (0x6c8c ^ 0x6cfe);
                    expected[0] = (char) (expected[5] ^ 0x1c);
                    expected[4] = (char) (expected[5] ^ 0x1d);
                    expected[1] = (char) (expected[4] ^ 0xa);
                    expected[6] = (char) (expected[5] ^ 0x19);
                    expected[3] = (char) (expected[5] ^ 5);
                    expected[2] = (char) (expected[1] ^ 0x11);
                    // Substring match of the setting value against a separately built name.
                    return settingValue.contains(new String(expected).intern());
                }
            }
            // Reached when the provider is missing from the device or is disabled.
            return false;
        }
        return false;
    }


    /**
     * Location.distanceBetween writes the distance in meters into results[0]. A one-element array
     * is enough because only the distance is read. The float is autoboxed to Float, which
     * formatDistance accepts.
     */
    public static Float distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        float[] res = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, res);
        return res[0];
    }

    /**
     * Registers the same listener with each provider that its check allows, so it can be
     * registered with both, one or neither. Android requires a Looper on the calling thread for
     * this listener form of requestLocationUpdates.
     */
    public static void requestLocationUpdates(Context context, LocationListener locationListener) {


        if (context == null) {
            return;
        }

        // Because this check returns false while the static field is null, the getLocationManager
        // call below always returns the cached non-null instance.
        if (isPrimaryProviderAllowed(context)) {
            char[] tag = new char[11];
            tag[5] = (char) (0x2c1d ^ 0x2c4e);
            tag[4] = (char) (tag[5] ^ 0x16);
            tag[0] = (char) (tag[4] ^ 0x17);
            tag[7] = (char) (tag[5] ^ 0x73);
            tag[6] = (char) (tag[0] ^ 6);
            tag[3] = (char) (tag[6] ^ 1);
            tag[9] = (char) (tag[5] ^ 3);
            tag[1] = (char) (tag[0] ^ 0x17);
            tag[2] = (char) (tag[3] ^ 4);
            tag[8] = (char) (tag[2] ^ 0x16);
            tag[10] = (char) (tag[9] ^ 3);
            char[] message = new char[11];
            message[6] = (char) (0xffffaa69 ^ 0xffffaa3d);
            message[10] = (char) (message[6] ^ 7);
            message[1] = (char) (message[6] ^ 0x11);
            message[3] = (char) (message[6] ^ 1);
            message[7] = (char) (message[1] ^ 0x65);
            message[4] = (char) (message[10] ^ 0x16);
            message[5] = (char) (message[10] ^ 0);
            message[8] = (char) (message[7] ^ 0x67);
            message[0] = (char) (message[4] ^ 0x17);
            message[9] = (char) (message[0] ^ 2);
            message[2] = (char) (message[0] ^ 3);
            // The log call runs only when the first provider is allowed. The second provider
            // registers without logging.
            Logger2.log(new String(tag).intern(), new String(message).intern());
            char[] provider = new char[3];
            provider[1] = (char) (0x239a ^ 0x23ea);
            provider[0] = (char) (provider[1] ^ 0x17);
            provider[2] = (char) (provider[0] ^ 0x14);
            // The minimum distance of 0 means updates are limited only by minUpdateInterval.
            getLocationManager(context).requestLocationUpdates(new String(provider).intern(), minUpdateInterval, 0, locationListener);
        }

        if (isSecondaryProviderAllowed(context)) {
            char[] provider = new char[7];
            provider[4] = (char) (0xffffa2a4 ^ 0xffffa2cb);
            provider[6] = (char) (provider[4] ^ 4);
            provider[0] = (char) (provider[4] ^ 1);
            provider[5] = (char) (provider[0] ^ 0x1c);
            provider[2] = (char) (provider[4] ^ 0x1b);
            provider[3] = (char) (provider[4] ^ 0x18);
            provider[1] = (char) (provider[4] ^ 0xa);
            // If both checks pass, the listener receives fixes from both providers.
            // singleUpdateListener then removes itself from both on the first fix it gets.
            getLocationManager(context).requestLocationUpdates(new String(provider).intern(), minUpdateInterval, 0, locationListener);
        }
    }

    /**
     * Returns the empty string for a null distance or a null context. Below 1000 the meter value
     * is truncated by intValue, so 742.9 becomes 742 plus the meters string. From 1000 upward it
     * is divided into kilometers, so 1534 becomes 1.534 formatted with the decoded pattern, plus
     * the km string.
     */
    public static String formatDistance(Context context, Float lng) {
        if (lng == null || context == null) {
            return ("".intern());
        } else {
            int meters = lng.intValue();

            // A new DecimalFormat is built on each call from a pattern that decodeKeyD rebuilds,
            // and it uses the default locale's symbols. Turning off the always-shown separator
            // lets whole numbers print without a trailing decimal separator.
            DecimalFormat mSDF = new DecimalFormat(new String(decodeKeyD(1940018315 - 1245081001 + 1)).intern());
            mSDF.setDecimalSeparatorAlwaysShown(false);
            // Exactly 1000 falls into the kilometer branch and gives 1 km, so meters never reach
            // four digits.
            if (lng < 1000) {
                return mSDF.format(meters) + context.getString(R.string.meters);
            } else {
                // Casting the divisor to double makes the division floating point, so fractions of
                // a kilometer are kept.
                double km = lng / (double) 1000;
                return mSDF.format(km) + context.getString(R.string.km);
            }
        }
    }

    /**
     * Builds a 41-character array in which index 3 is seeded from the key and every other index is
     * XORed from an already set one. The output depends only on key. A different key yields
     * different characters without any error, and the char casts keep only the low 16 bits of each
     * int XOR.
     */
    private static char[] decodeKeyA(int key) {
        char[] data = new char[41];
        data[3] = (char) (0xfffff61a ^ key);
        data[15] = (char) (data[3] ^ 27);
        data[14] = (char) (data[3] ^ 1);
        data[26] = (char) (data[3] ^ 49);
        data[31] = (char) (data[26] ^ 6);
        data[1] = (char) (data[31] ^ 43);
        data[28] = (char) (data[14] ^ 50);
        data[7] = (char) (data[31] ^ 107);
        data[10] = (char) (data[26] ^ 49);
        data[8] = (char) (data[14] ^ 3);
        data[38] = (char) (data[10] ^ 59);
        data[20] = (char) (data[28] ^ 2);
        data[40] = (char) (data[8] ^ 62);
        data[6] = (char) (data[20] ^ 39);
        data[2] = (char) (data[7] ^ 74);
        data[29] = (char) (data[7] ^ 124);
        data[21] = (char) (data[31] ^ 6);
        data[36] = (char) (data[6] ^ 37);
        data[5] = (char) (data[8] ^ 25);
        data[22] = (char) (data[14] ^ 54);
        data[12] = (char) (data[40] ^ 39);
        data[0] = (char) (data[3] ^ 19);
        data[30] = (char) (data[29] ^ 1);
        data[37] = (char) (data[15] ^ 61);
        data[33] = (char) (data[2] ^ 40);
        data[18] = (char) (data[1] ^ 64);
        data[23] = (char) (data[28] ^ 18);
        data[13] = (char) (data[2] ^ 23);
        data[27] = (char) (data[21] ^ 12);
        data[19] = (char) (data[27] ^ 14);
        data[11] = (char) (data[26] ^ 46);
        data[9] = (char) (data[22] ^ 32);
        data[17] = (char) (data[6] ^ 10);
        data[32] = (char) (data[3] ^ 45);
        data[34] = (char) (data[29] ^ 29);
        data[4] = (char) (data[23] ^ 60);
        data[24] = (char) (data[6] ^ 55);
        data[16] = (char) (data[40] ^ 33);
        data[25] = (char) (data[3] ^ 45);
        data[39] = (char) (data[21] ^ 12);
        data[35] = (char) (data[1] ^ 45);
        return data;
    }

    /**
     * Builds a 39-character array by the same scheme, seeded at index 17. Its only caller is
     * hasLocationAccess, which passes the permission name to PermissionHelper.
     */
    private static char[] decodeKeyB(int key) {
        char[] data = new char[39];
        data[17] = (char) (0x2c86 ^ key);
        data[11] = (char) (data[17] ^ 3);
        data[36] = (char) (data[17] ^ 39);
        data[4] = (char) (data[36] ^ 38);
        data[37] = (char) (data[36] ^ 6);
        data[13] = (char) (data[17] ^ 29);
        data[20] = (char) (data[13] ^ 48);
        data[23] = (char) (data[20] ^ 16);
        data[24] = (char) (data[36] ^ 26);
        data[3] = (char) (data[13] ^ 1);
        data[2] = (char) (data[20] ^ 39);
        data[19] = (char) (data[36] ^ 8);
        data[26] = (char) (data[4] ^ 41);
        data[10] = (char) (data[26] ^ 52);
        data[21] = (char) (data[13] ^ 48);
        data[16] = (char) (data[2] ^ 11);
        data[29] = (char) (data[10] ^ 55);
        data[12] = (char) (data[37] ^ 38);
        data[35] = (char) (data[20] ^ 23);
        data[5] = (char) (data[3] ^ 27);
        data[14] = (char) (data[10] ^ 1);
        data[22] = (char) (data[26] ^ 3);
        data[8] = (char) (data[37] ^ 63);
        data[31] = (char) (data[3] ^ 62);
        data[34] = (char) (data[37] ^ 14);
        data[33] = (char) (data[17] ^ 45);
        data[1] = (char) (data[14] ^ 29);
        data[27] = (char) (data[22] ^ 12);
        data[18] = (char) (data[12] ^ 71);
        data[28] = (char) (data[17] ^ 32);
        data[32] = (char) (data[5] ^ 38);
        data[6] = (char) (data[36] ^ 45);
        data[38] = (char) (data[21] ^ 13);
        data[7] = (char) (data[28] ^ 96);
        data[25] = (char) (data[7] ^ 113);
        data[9] = (char) (data[18] ^ 75);
        data[15] = (char) (data[37] ^ 38);
        data[30] = (char) (data[33] ^ 28);
        data[0] = (char) (data[3] ^ 19);
        return data;
    }

    /**
     * Builds a 39-character array seeded at index 22 and used by the first permission check in
     * isPrimaryProviderAllowed. The char cast discards the upper 16 bits of the constant XOR key.
     */
    private static char[] decodeKeyC(int key) {
        char[] data = new char[39];
        data[22] = (char) (0xffff9574 ^ key);
        data[7] = (char) (data[22] ^ 107);
        data[23] = (char) (data[7] ^ 125);
        data[10] = (char) (data[7] ^ 92);
        data[31] = (char) (data[22] ^ 9);
        data[35] = (char) (data[23] ^ 7);
        data[25] = (char) (data[10] ^ 45);
        data[20] = (char) (data[31] ^ 15);
        data[29] = (char) (data[25] ^ 26);
        data[26] = (char) (data[22] ^ 3);
        data[2] = (char) (data[7] ^ 74);
        data[4] = (char) (data[25] ^ 48);
        data[33] = (char) (data[20] ^ 0);
        data[19] = (char) (data[25] ^ 30);
        data[5] = (char) (data[22] ^ 44);
        data[18] = (char) (data[5] ^ 71);
        data[13] = (char) (data[33] ^ 48);
        data[9] = (char) (data[2] ^ 1);
        data[17] = (char) (data[29] ^ 43);
        data[21] = (char) (data[35] ^ 23);
        data[37] = (char) (data[18] ^ 97);
        data[12] = (char) (data[21] ^ 42);
        data[0] = (char) (data[23] ^ 50);
        data[15] = (char) (data[37] ^ 38);
        data[36] = (char) (data[26] ^ 15);
        data[1] = (char) (data[25] ^ 49);
        data[6] = (char) (data[25] ^ 59);
        data[14] = (char) (data[35] ^ 39);
        data[27] = (char) (data[6] ^ 45);
        data[11] = (char) (data[20] ^ 46);
        data[8] = (char) (data[7] ^ 94);
        data[28] = (char) (data[2] ^ 42);
        data[32] = (char) (data[9] ^ 42);
        data[24] = (char) (data[20] ^ 16);
        data[3] = (char) (data[35] ^ 38);
        data[16] = (char) (data[3] ^ 29);
        data[34] = (char) (data[31] ^ 13);
        data[30] = (char) (data[16] ^ 48);
        data[38] = (char) (data[9] ^ 43);
        return data;
    }

    /**
     * Builds the 11-character number pattern for formatDistance. Indices 1 and 5 hold the seed
     * character. Indices 0, 2, 3, 4, 6, 7, 8 and 10 hold the seed XOR 15, and index 9 holds the
     * seed XOR 2, so the pattern has three distinct characters.
     */
    private static char[] decodeKeyD(int key) {
        char[] data = new char[11];
        data[1] = (char) (0xffffe6cf ^ key);
        data[10] = (char) (data[1] ^ 15);
        data[6] = (char) (data[10] ^ 0);
        data[3] = (char) (data[1] ^ 15);
        data[4] = (char) (data[3] ^ 0);
        data[7] = (char) (data[1] ^ 15);
        data[5] = (char) (data[7] ^ 15);
        data[2] = (char) (data[1] ^ 15);
        data[0] = (char) (data[4] ^ 0);
        data[8] = (char) (data[0] ^ 0);
        data[9] = (char) (data[8] ^ 13);
        return data;
    }

}
