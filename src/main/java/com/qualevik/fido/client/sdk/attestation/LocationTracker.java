/*
 * Tracks the device's position for the attestation code through one shared instance that registers
 * with the platform location service. start checks permissions and registers a listener with up to
 * two providers on the main looper. Each incoming fix goes through isBetterLocation before it
 * replaces the stored one. The first accepted fix of a session sets hasFix and posts a one-time
 * notice to the listener given to start. stop removes the registration and resets the session
 * flags, so the next start registers again and fires the notice again. The getters read the last
 * accepted fix, or return sentinels before any fix.
 */
package com.qualevik.fido.client.sdk.attestation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.qualevik.fido.client.sdk.core.ILocationListener;

/**
 * Class responsible for tracking device location.
 */
public class LocationTracker {

    /**
     * Created lazily by getInstance on first use and kept for the life of the process.
     */
    private static LocationTracker instance;

    /**
     * Obtained in start and reused by stop; stays null until start reaches the system-service
     * lookup, and in that case stop does nothing.
     */
    private LocationManager locationManager = null;
    /**
     * Replaced only by onLocationChanged, and only when isBetterLocation accepts the new fix; stop
     * does not clear it, so the getters keep reporting the previous session's fix.
     */
    private Location lastLocation = null;
    /**
     * One listener object, built in the constructor, is used for every registration and for
     * removeUpdates, so stop unregisters the same instance that start registered.
     */
    private LocationListener listener = null;
    /**
     * True only when start managed to request updates from at least one provider; it also makes
     * repeated start calls return early.
     */
    private boolean active = false;
    /**
     * Set by the first accepted fix and cleared by stop; it decides whether a caller of start is
     * notified at once or has to wait.
     */
    private boolean hasFix = false;
    /**
     * Guards only maxAge; the other fields are protected by the synchronized start and stop, or by
     * running on the main looper.
     */
    private Object lock = new Object();
    /**
     * Default window of 15000 ms; isBetterLocation compares the time gap between fixes against
     * plus or minus this value.
     */
    private int maxAge = 15000;
    /**
     * Holds the listener that is waiting for the first fix; notifyLive clears it after it fires
     * once.
     */
    private ILocationListener callback = null;

    /**
     * Gets the time span beyond which a location fix counts as significantly newer or older.
     *
     * @return	time span (in milliseconds)
     */
    public int getMaxAge() {
        synchronized (lock) {
            return maxAge;
        }
    }

    /**
     * Sets the time span beyond which a location fix counts as significantly newer or older.
     *
     * @param maxAge	time span (in milliseconds)
     */
    public void setMaxAge(int maxAge) {
        synchronized (lock) {
            this.maxAge = maxAge;
        }
    }

    private LocationTracker() {
        super();
        // The listener exists before any start call, which is why stop can test it against null as
        // well as locationManager.
        this.listener = new LocationChangeListener();
    }

    /**
     * Retrieves singleton instance of the LocationTracker.
     *
     * @return	singleton
     */
    public static LocationTracker getInstance() {
        // Lazy creation: the first call builds the tracker and later calls return that same
        // object.
        if (instance == null) {
            instance = new LocationTracker();
        }
        return instance;
    }

    /**
     * Retrieves last location fix's latitude.
     *
     * @return	latitude in degrees north or Float.MAX_VALUE when no fix is available
     */
    public double getLatitude() {
        // The sentinel stays in place until a fix has been accepted; after that, the latitude of
        // the most recent accepted fix is returned.
        double result = 3.4028234663852886E38;
        if (lastLocation != null) {
            result = lastLocation.getLatitude();
        }
        return result;
    }

    /**
     * Retrieves last location fix's longitude.
     *
     * @return	longitude in degrees east or Float.MAX_VALUE when no fix is available
     */
    public double getLongitude() {
        double result = 3.4028234663852886E38;
        if (lastLocation != null) {
            result = lastLocation.getLongitude();
        }
        return result;
    }

    /**
     * Retrieves timestamp of last location fix.
     *
     * @return	timestamp of location fix (long) or Long.MIN_VALUE when no fix is available
     */
    public long getLastFixTime() {
        // Long.MIN_VALUE marks "no fix yet", so a caller can tell it apart from any real fix time.
        long result = Long.MIN_VALUE;
        if (lastLocation != null) {
            result = lastLocation.getTime();
        }
        return result;
    }

    /**
     * Starts location tracking.
     *
     * @param context	Android context
     * @param listener	notified once the location service delivers a fix, may be null
     * @return	true on success (including already started), otherwise false
     */
    public synchronized boolean start(Context context, ILocationListener listener) {
        // When tracking is already active, nothing is registered again; status is true and only
        // the listener's handling depends on hasFix.
        boolean status = false;
        if (active) {
            status = true;
            if (listener != null) {
                if (hasFix) {
                    // A fix already exists, so the listener is called right away on the caller's
                    // thread rather than posted to the main looper.
                    listener.onLocationServiceLive();
                } else {
                    // No fix yet: this replaces any listener stored earlier, so only the latest
                    // caller gets the notice.
                    this.callback = listener;
                }
            }
        } else {
            try {
                // These record which provider registrations succeeded; their OR becomes active
                // further down.
                boolean primaryProviderRequested = false;
                boolean secondaryProviderRequested = false;

                // Eight characters are filled in. The first comes from an XOR of two constants and
                // each of the rest is an XOR of a slot already filled, so the order of these
                // assignments matters.
                char[] nameboxA = new char[8];
                nameboxA[4] = (char)(0xffffa5e3 ^ 0xffffa597);
                nameboxA[1] = (char)(nameboxA[4] ^ 0x1b);
                nameboxA[5] = (char)(nameboxA[4] ^ 0x1d);
                nameboxA[2] = (char)(nameboxA[4] ^ 0x17);
                nameboxA[0] = (char)(nameboxA[1] ^ 0x3);
                nameboxA[3] = (char)(nameboxA[2] ^ 0x2);
                nameboxA[7] = (char)(nameboxA[2] ^ 0xd);
                nameboxA[6] = (char)(nameboxA[2] ^ 0xc);
                // The assembled name is passed to getSystemService and the result is cast to
                // LocationManager; it can be null, which the check below handles.
                locationManager = (LocationManager) context.getSystemService(new String(nameboxA).intern());
                // The key is an arithmetic expression; the helper XORs it with its own constant to
                // seed the first character of the array.
                char[] nameboxB = startPermissionChars(1047694053 - -686857611 - 91);
                // Tracking goes ahead if either of the two permissions is granted; when both are
                // missing, nothing is registered, active stays false and start returns false.
                if (ActivityCompat.checkSelfPermission(context, new String(nameboxB).intern()) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(context, new String(startFallbackPermissionChars((0x6f5dae7c ^ 0x1ca78c5f) - 121)).intern()) != PackageManager.PERMISSION_GRANTED) {
                    // Neither permission is granted, so tracking stays inactive.
                } else {
                    // A null manager skips all registration, leaving active false.
                    if (locationManager != null) {

                        // The provider name used for the enabled check and the one used for the
                        // request are each assembled separately. When that provider is enabled,
                        // updates are requested with a minimum time of 0 and a minimum distance of
                        // 0, delivered on the main looper.
                        char[] nameBoxF = new char[7]; nameBoxF[3] = (char)(0x260f ^ 0x2678); nameBoxF[1] = (char)(nameBoxF[3] ^ 0x12);nameBoxF[0] = (char)(nameBoxF[1] ^ 0xb);nameBoxF[4] = (char)(nameBoxF[1] ^ 0xa);nameBoxF[2] = (char)(nameBoxF[4] ^ 0x1b);nameBoxF[6] = (char)(nameBoxF[3] ^ 0x1c);nameBoxF[5] = (char)(nameBoxF[1] ^ 0x17);if(locationManager.isProviderEnabled(new String(nameBoxF).intern())) { char[] nameDoxF = new char[7]; nameDoxF[2] = (char)(0xffffc4fb ^ 0xffffc48f); nameDoxF[1] = (char)(nameDoxF[2] ^ 0x11);nameDoxF[6] = (char)(nameDoxF[2] ^ 0x1f);nameDoxF[0] = (char)(nameDoxF[1] ^ 0xb);nameDoxF[5] = (char)(nameDoxF[1] ^ 0x17);nameDoxF[3] = (char)(nameDoxF[2] ^ 3);nameDoxF[4] = (char)(nameDoxF[6] ^ 0x4); locationManager.requestLocationUpdates(new String(nameDoxF).intern(), 0, 0, this.listener, Looper.getMainLooper());
                            primaryProviderRequested = true;

                        }

                        // The second provider is requested only when this specific permission is
                        // granted, even if the earlier either-or check passed through the other
                        // permission.
                        char[] nameboxG = secondaryProviderPermissionChars((0xeace442 ^ 0x7107bd4d) - 90);
                        if (ActivityCompat.checkSelfPermission(context, new String(nameboxG).intern()) == PackageManager.PERMISSION_GRANTED) {
                            // A three-character provider name is checked for being enabled; the
                            // request then uses a separately assembled name with the same zero
                            // time and distance limits.
                            char[] nameBoxW = new char[3]; nameBoxW[2] = (char)(0x4f6e ^ 0x4f1d); nameBoxW[1] = (char)(nameBoxW[2] ^ 0x3);nameBoxW[0] = (char)(nameBoxW[1] ^ 0x17);if(locationManager.isProviderEnabled(new String(nameBoxW).intern())) { char[] name = new char[3]; name[2] = (char)(0x7517 ^ 0x7564); name[1] = (char)(name[2] ^ 0x3);name[0] = (char)(name[2] ^ 0x14); locationManager.requestLocationUpdates(new String(name).intern(), 0, 0, this.listener, Looper.getMainLooper());
                                secondaryProviderRequested = true;
                            }
                        }

                        // For example, if the first provider is disabled and the second is granted
                        // and enabled, active becomes true; if neither request is made, it stays
                        // false.
                        active = primaryProviderRequested || secondaryProviderRequested;

                        // The listener is stored only after a successful registration, and it
                        // waits for the first fix because hasFix is still false here.
                        if(listener != null && active) {
                            callback = listener;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception during setup, such as a SecurityException from
                // requestLocationUpdates, is logged and start falls through to return the current
                // value of active.
                Log.e(this.getClass().getSimpleName(), e.getMessage());
            }
            // Returns false if setup failed part way, since active is assigned only after both
            // provider attempts have run.
            status = active;
        }
        return status;
    }

    /**
     * Stops location tracking.
     *
     * @param context	Android context
     */
    public synchronized void stop(Context context) {
        // Only acts once start has obtained a manager; before that, stop is a no-op.
        if(listener != null && locationManager != null) {
            char[] nameboxA = stopPermissionChars(154370785 - -1388662022 + 73);
            // Uses the same either-or permission test as start; when both permissions are missing,
            // it returns early and the registration, callback and flags are all left as they were.
            if (ActivityCompat.checkSelfPermission(context, new String(nameboxA).intern()) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, new String(stopFallbackPermissionChars(886775425 - -173456285 + 107)).intern()) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Unregisters the shared listener from every provider it was registered with.
            locationManager.removeUpdates(listener);
            // Clearing callback also cancels a notice that notifyLive posted but that has not run
            // yet, because the posted task reads the field when it runs.
            callback = null;
            active = false;
            // Resetting hasFix means the first accepted fix after the next start triggers
            // notifyLive again.
            hasFix = false;
        }
    }

    /**
     * Checks whether a given location is better than the one being tracked.
     *
     * @param location	location to compare to tracked location
     * @return	true if given location is better, otherwise false
     */
    protected boolean isBetterLocation(Location location) {

        boolean result = false;

        // With no stored fix, any incoming fix is accepted.
        if (lastLocation == null) {
            result = true;
        }
        else {
            // A positive delta means the incoming fix is newer, measured in milliseconds of fix
            // time.
            long timeDelta = location.getTime() - lastLocation.getTime();
            boolean isSignificantlyNewer = false;
            boolean isSignificantlyOlder = false;
            // maxAge is read under the lock so that a concurrent setMaxAge cannot be seen halfway
            // through; both bounds come from the same value.
            synchronized (lock) {
                isSignificantlyNewer = (timeDelta > maxAge);
                isSignificantlyOlder = (timeDelta < (-maxAge));
            }
            boolean isNewer = (timeDelta > 0l);
            // With maxAge 15000, a fix 20000 ms newer is accepted whatever its accuracy, and one
            // 20000 ms older is rejected.
            if (isSignificantlyNewer) {
                result = true;
            }
            else if (isSignificantlyOlder) {
                result = false;
            }
            else {
                // The difference is cast to int, which truncates it: 20.5 minus 20.0 gives 0, so
                // the two fixes count as equally accurate.
                int accuracyDelta = (int) (location
                        .getAccuracy() - lastLocation.getAccuracy());
                boolean isLessAccurate = (accuracyDelta > 0);
                boolean isMoreAccurate = (accuracyDelta < 0);
                // Within the time window, a fix that is up to 200 m less accurate can still be
                // accepted, but only if it is newer and comes from the same provider.
                boolean isSignificantlyLessAccurate = (accuracyDelta > 200);
                boolean isFromSameProvider = isSameProvider(
                        location.getProvider(), lastLocation.getProvider());
                // Example: a fix 10000 ms newer with accuracy 30 against a stored 20 has a delta
                // of 10; it is accepted only if both fixes come from the same provider.
                if (isMoreAccurate) {
                    result = true;
                }
                else if (isNewer && !isLessAccurate) {
                    // A newer fix that is equally or more accurate is accepted.
                    result = true;
                }
                else if (isNewer && !isSignificantlyLessAccurate
                        && isFromSameProvider) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Compares provider names with null handled: two nulls count as the same provider, and one
     * null against a non-null name does not.
     */
    private boolean isSameProvider(String provider1, String provider2) {
        boolean result = false;
        if (provider1 == null) {
            result = (provider2 == null);
        }
        else {
            result = provider1.equals(provider2);
        }
        return result;
    }

    /**
     * Called from onLocationChanged on the main looper; the actual callback is posted rather than
     * run inline.
     */
    private void notifyLive() {
        if(callback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The field is read again when the task runs, so a stop or a newer start
                    // between posting and running decides who is notified, if anyone.
                    ILocationListener current = callback;
                    if (current != null) {
                        current.onLocationServiceLive();
                    }
                    // Clearing the field makes the notice fire once per session.
                    callback = null;
                }
            });
        }
    }

    // Builds the permission name that is checked first when stopping.
    private char[] stopPermissionChars(int key) {
        // Builds a 39-character array. Slot 27 is seeded from the key and every other slot is an
        // XOR of a slot already filled, so the order of these lines matters.
        char[] box = new char[39];
        // The seed depends on the key passed from stop; any other key shifts every character that
        // follows.
        box[27] = (char)(0xffffd079 ^ key);
        box[28] = (char)(box[27] ^ 7);
        box[25] = (char)(box[27] ^ 0x16);
        box[38] = (char)(box[25] ^ 0x11);
        box[12] = (char)(box[27] ^ 0x20);
        box[29] = (char)(box[25] ^ 0x1a);
        box[31] = (char)(box[38] ^ 2);
        box[20] = (char)(box[29] ^ 6);
        box[7] = (char)(box[20] ^ 0x6d);
        box[35] = (char)(box[27] ^ 0x1d);
        box[6] = (char)(box[38] ^ 0x2a);
        box[3] = (char)(box[12] ^ 0x1b);
        box[1] = (char)(box[12] ^ 7);
        box[11] = (char)(box[28] ^ 0x23);
        box[15] = (char)(box[20] ^ 0x2a);
        box[8] = (char)(box[11] ^ 0x1d);
        box[37] = (char)(box[3] ^ 0x3d);
        box[24] = (char)(box[29] ^ 0x16);
        box[22] = (char)(box[11] ^ 0x28);
        box[32] = (char)(box[20] ^ 0xc);
        box[0] = (char)(box[12] ^ 8);
        box[2] = (char)(box[12] ^ 0xd);
        box[13] = (char)(box[0] ^ 0x12);
        box[19] = (char)(box[6] ^ 0x25);
        box[26] = (char)(box[27] ^ 0xf);
        box[33] = (char)(box[32] ^ 0xc);
        box[16] = (char)(box[19] ^ 0x2e);
        box[34] = (char)(box[25] ^ 0x1e);
        box[9] = (char)(box[34] ^ 0x24);
        box[4] = (char)(box[32] ^ 0x20);
        box[18] = (char)(box[6] ^ 0x4a);
        box[10] = (char)(box[29] ^ 0x37);
        box[17] = (char)(box[31] ^ 0x22);
        box[5] = (char)(box[12] ^ 0);
        box[23] = (char)(box[20] ^ 0x10);
        box[36] = (char)(box[8] ^ 0x39);
        box[30] = (char)(box[12] ^ 0x36);
        box[14] = (char)(box[7] ^ 0x5d);
        box[21] = (char)(box[23] ^ 0x10);
        return box;
    }

    // Builds the permission name that is checked when the first one is missing at start.
    private char[] startFallbackPermissionChars(int key) {
        // Builds a 41-character array. Slot 7 is seeded from the key and the rest are filled in
        // dependency order.
        char[] box = new char[41];
        box[7] = (char)(0x2184 ^ key);
        box[26] = (char)(box[7] ^ 0x6d);
        box[28] = (char)(box[26] ^ 2);
        box[32] = (char)(box[26] ^ 0x1c);
        box[12] = (char)(box[28] ^ 0x28);
        box[33] = (char)(box[7] ^ 0x62);
        box[31] = (char)(box[7] ^ 0x6b);
        box[17] = (char)(box[7] ^ 0x40);
        box[0] = (char)(box[7] ^ 0x4f);
        box[24] = (char)(box[17] ^ 0x3d);
        box[25] = (char)(box[28] ^ 0x1e);
        box[14] = (char)(box[26] ^ 0x30);
        box[13] = (char)(box[26] ^ 0x30);
        box[34] = (char)(box[33] ^ 3);
        box[10] = (char)(box[25] ^ 0x2d);
        box[21] = (char)(box[10] ^ 0x31);
        box[40] = (char)(box[13] ^ 0x3d);
        box[1] = (char)(box[13] ^ 0x1d);
        box[2] = (char)(box[7] ^ 0x4a);
        box[16] = (char)(box[25] ^ 0x30);
        box[6] = (char)(box[28] ^ 0x25);
        box[35] = (char)(box[40] ^ 0xd);
        box[9] = (char)(box[17] ^ 0xb);
        box[18] = (char)(box[35] ^ 0x6d);
        box[11] = (char)(box[13] ^ 0x1e);
        box[30] = (char)(box[7] ^ 0x7d);
        box[38] = (char)(box[40] ^ 7);
        box[37] = (char)(box[26] ^ 0x17);
        box[29] = (char)(box[13] ^ 0x21);
        box[4] = (char)(box[35] ^ 0x2c);
        box[36] = (char)(box[7] ^ 0x6f);
        box[39] = (char)(box[4] ^ 0x20);
        box[23] = (char)(box[40] ^ 0x1d);
        box[27] = (char)(box[13] ^ 0x3c);
        box[19] = (char)(box[12] ^ 0x28);
        box[8] = (char)(box[21] ^ 0x33);
        box[5] = (char)(box[7] ^ 0x47);
        box[22] = (char)(box[32] ^ 0x1a);
        box[15] = (char)(box[27] ^ 0x26);
        box[20] = (char)(box[16] ^ 0x2c);
        box[3] = (char)(box[37] ^ 0x26);
        return box;
    }

    // Builds the permission name required for the second location provider.
    private char[] secondaryProviderPermissionChars(int key) {
        // Builds a 39-character array seeded at slot 12 from the key passed from start; each later
        // slot depends on slots set before it.
        char[] box = new char[39];
        box[12] = (char)(0x58dc ^ key);
        box[11] = (char)(box[12] ^ 4);
        box[10] = (char)(box[12] ^ 0x1b);
        box[4] = (char)(box[10] ^ 0x1d);
        box[30] = (char)(box[12] ^ 0x36);
        box[17] = (char)(box[12] ^ 7);
        box[16] = (char)(box[12] ^ 6);
        box[29] = (char)(box[30] ^ 0x1a);
        box[14] = (char)(box[11] ^ 0x1e);
        box[32] = (char)(box[30] ^ 0x10);
        box[8] = (char)(box[14] ^ 3);
        box[38] = (char)(box[12] ^ 0x27);
        box[35] = (char)(box[14] ^ 0x27);
        box[9] = (char)(box[14] ^ 0x16);
        box[7] = (char)(box[10] ^ 0x5c);
        box[23] = (char)(box[17] ^ 0x3d);
        box[33] = (char)(box[4] ^ 0x2c);
        box[5] = (char)(box[14] ^ 0x1a);
        box[28] = (char)(box[16] ^ 0x21);
        box[2] = (char)(box[23] ^ 0x37);
        box[21] = (char)(box[4] ^ 0x2c);
        box[25] = (char)(box[38] ^ 0x11);
        box[0] = (char)(box[2] ^ 5);
        box[20] = (char)(box[11] ^ 0x2e);
        box[1] = (char)(box[11] ^ 3);
        box[36] = (char)(box[35] ^ 0x1d);
        box[18] = (char)(box[29] ^ 0x6b);
        box[22] = (char)(box[16] ^ 0x2a);
        box[37] = (char)(box[14] ^ 0x3c);
        box[31] = (char)(box[0] ^ 0x2d);
        box[19] = (char)(box[7] ^ 0x6f);
        box[24] = (char)(box[11] ^ 0x3e);
        box[6] = (char)(box[2] ^ 0);
        box[26] = (char)(box[23] ^ 0x15);
        box[3] = (char)(box[18] ^ 0x5c);
        box[27] = (char)(box[30] ^ 0x16);
        box[15] = (char)(box[19] ^ 0x28);
        box[13] = (char)(box[25] ^ 0x2c);
        box[34] = (char)(box[0] ^ 0x20);
        return box;
    }

    // Builds the permission name that is checked when the first one is missing at stop.
    private char[] stopFallbackPermissionChars(int key) {
        // Builds a 41-character array seeded at slot 23 from the key passed from stop; the rest
        // are derived in order.
        char[] box = new char[41];
        box[23] = (char)(0xffffdada ^ key);
        box[29] = (char)(box[23] ^ 1);
        box[17] = (char)(box[23] ^ 0x3d);
        box[12] = (char)(box[23] ^ 0x3a);
        box[22] = (char)(box[29] ^ 0x17);
        box[8] = (char)(box[29] ^ 0x22);
        box[0] = (char)(box[23] ^ 0x32);
        box[37] = (char)(box[17] ^ 0x3a);
        box[20] = (char)(box[23] ^ 0x10);
        box[5] = (char)(box[23] ^ 0x3a);
        box[9] = (char)(box[5] ^ 0xc);
        box[28] = (char)(box[9] ^ 0x24);
        box[7] = (char)(box[0] ^ 0x4f);
        box[19] = (char)(box[22] ^ 4);
        box[32] = (char)(box[8] ^ 0x2f);
        box[6] = (char)(box[12] ^ 0xd);
        box[38] = (char)(box[20] ^ 0xa);
        box[14] = (char)(box[9] ^ 0x16);
        box[30] = (char)(box[20] ^ 0x10);
        box[33] = (char)(box[9] ^ 0x29);
        box[40] = (char)(box[22] ^ 0xb);
        box[10] = (char)(box[5] ^ 0x1b);
        box[2] = (char)(box[40] ^ 0x2a);
        box[4] = (char)(box[20] ^ 0x2c);
        box[31] = (char)(box[9] ^ 0x20);
        box[13] = (char)(box[20] ^ 0x30);
        box[35] = (char)(box[28] ^ 2);
        box[1] = (char)(box[19] ^ 0x2f);
        box[25] = (char)(box[35] ^ 0x1c);
        box[3] = (char)(box[6] ^ 0x16);
        box[34] = (char)(box[9] ^ 0x2a);
        box[27] = (char)(box[7] ^ 0x61);
        box[21] = (char)(box[8] ^ 0x33);
        box[16] = (char)(box[14] ^ 0x1c);
        box[18] = (char)(box[30] ^ 0x7d);
        box[26] = (char)(box[40] ^ 0xd);
        box[39] = (char)(box[37] ^ 0x1b);
        box[15] = (char)(box[20] ^ 0x2a);
        box[36] = (char)(box[22] ^ 4);
        box[11] = (char)(box[7] ^ 0x43);
        box[24] = (char)(box[34] ^ 0x1c);
        return box;
    }

    // Builds the permission name that is checked first when starting.
    private char[] startPermissionChars(int key) {
        // Builds a 39-character array seeded at slot 3 from the key passed from start; each line
        // XORs a slot already filled, so reordering breaks the result.
        char[] box = new char[39];
        box[3] = (char)(0x2867 ^ key);
        box[30] = (char)(box[3] ^ 0x2d);
        box[20] = (char)(box[30] ^ 0x1c);
        box[16] = (char)(box[3] ^ 0x1d);
        box[19] = (char)(box[3] ^ 0x33);
        box[18] = (char)(box[19] ^ 0x6f);
        box[36] = (char)(box[18] ^ 0x67);
        box[29] = (char)(box[18] ^ 0x6b);
        box[32] = (char)(box[29] ^ 0xa);
        box[8] = (char)(box[30] ^ 0x2f);
        box[12] = (char)(box[16] ^ 6);
        box[2] = (char)(box[3] ^ 0x16);
        box[25] = (char)(box[8] ^ 0x2f);
        box[7] = (char)(box[2] ^ 0x4a);
        box[6] = (char)(box[36] ^ 0x2d);
        box[4] = (char)(box[30] ^ 0x30);
        box[23] = (char)(box[16] ^ 0x3c);
        box[24] = (char)(box[8] ^ 0x23);
        box[38] = (char)(box[20] ^ 0xd);
        box[17] = (char)(box[36] ^ 0x27);
        box[0] = (char)(box[17] ^ 0xf);
        box[5] = (char)(box[38] ^ 0x27);
        box[21] = (char)(box[0] ^ 0x22);
        box[10] = (char)(box[21] ^ 0x31);
        box[9] = (char)(box[8] ^ 0x15);
        box[27] = (char)(box[12] ^ 0x20);
        box[1] = (char)(box[38] ^ 0x20);
        box[13] = (char)(box[32] ^ 0x3c);
        box[37] = (char)(box[19] ^ 0xe);
        box[31] = (char)(box[9] ^ 0x29);
        box[34] = (char)(box[32] ^ 0xe);
        box[28] = (char)(box[10] ^ 0x3c);
        box[14] = (char)(box[32] ^ 0x3c);
        box[11] = (char)(box[20] ^ 0x2e);
        box[15] = (char)(box[34] ^ 0x28);
        box[35] = (char)(box[18] ^ 0x7a);
        box[22] = (char)(box[20] ^ 6);
        box[33] = (char)(box[10] ^ 0x31);
        box[26] = (char)(box[29] ^ 3);
        return box;
    }

    /**
     * Receives updates on the main looper, since start registers it with Looper.getMainLooper().
     * Only fix changes have any effect; provider and status events are ignored.
     */
    private class LocationChangeListener implements LocationListener {

        /*
         * (non-Javadoc)
         * @see android.location.LocationListener#onLocationChanged(
         * android.location.Location)
         */
        @Override
        public void onLocationChanged(Location location) {
            // A rejected fix leaves both the stored fix and hasFix unchanged.
            if (isBetterLocation(location)) {
                lastLocation = location;
                // Only the first accepted fix of a session posts the live notice; later
                // improvements just replace lastLocation.
                if(hasFix == false) {
                    hasFix = true;
                    notifyLive();
                }
            }
        }

        /*
         * (non-Javadoc)
         * @see android.location.LocationListener#onProviderDisabled(
         * java.lang.String)
         */
        @Override
        public void onProviderDisabled(String provider) {
        }

        /*
         * (non-Javadoc)
         * @see android.location.LocationListener#onProviderEnabled(
         * java.lang.String)
         */
        @Override
        public void onProviderEnabled(String provider) {
        }

        /*
         * (non-Javadoc)
         * @see android.location.LocationListener#onStatusChanged(
         * java.lang.String, int, android.os.Bundle)
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

    }

}
