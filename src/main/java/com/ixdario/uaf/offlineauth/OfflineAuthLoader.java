/*
 * Builds a MapCreator from a Google Play services dynamite module and keeps it in a static field,
 * so later calls reuse it. getCreator first checks that Play services is available. It then gets a
 * remote Context through getRemoteContext, which falls back to Play services' own remote context
 * if the module load fails. From that context's class loader it creates an instance of a named
 * class and turns the resulting binder into a MapCreator. Class, interface and module names, and
 * the log and error texts, are built at runtime by XOR chains from integer seeds.
 */
package com.ixdario.uaf.offlineauth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public class OfflineAuthLoader {
    /**
     * Log tag shared by the info message in getCreator and the error log in loadRemoteContext; it
     * is assigned once, in the static initializer below.
     */
    private static final String TAG;
    /**
     * Context of the loaded module, kept for the life of the process once non-null; the lint
     * suppression is needed because a Context is held in a static field.
     */
    @Nullable
    @SuppressLint("StaticFieldLeak")
    private static Context remoteContext;
    /**
     * Cached result of getCreator; while it is null, each call runs the full load path again.
     */
    private static MapCreator creator;

    static {
        TAG = "kb";
    }

    /**
     * Returns the cached creator when there is one. Otherwise it checks availability, loads the
     * module class, wraps its binder and calls initialize on the result before returning it. It
     * throws GooglePlayServicesNotAvailableException with the status code when availability fails,
     * and RuntimeRemoteException when initialize fails over Binder.
     */
    public static MapCreator getCreator(Context context) throws GooglePlayServicesNotAvailableException {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(context);
        // The null check keeps the cache; the context is still checked for null first, so a null
        // argument throws even when a creator is already cached.
        if (creator != null) {
            return creator;
        }
        // Asks Play services whether it is present and at least the minimum version given by the
        // second argument; 0 means success, and any other value is a status code.
        int availability = com.google.android.gms.common.GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context, 12451000);
        // A non-zero status is passed into the exception, so callers can tell missing, disabled or
        // outdated Play services apart.
        if (availability != 0) {
            throw new GooglePlayServicesNotAvailableException(availability);
        }
        // Obfuscated log message, decoded at runtime
        char[] chars = new char[26];
        // Each element is XORed from one set earlier, so the order of these assignments matters:
        // reading an element before it is written would give the zero that new char[] starts with.
        chars[25] = (char) (0xffffc7d3 ^ 0xffffc7aa);
        chars[13] = (char) (chars[25] ^ 0xb);
        chars[10] = (char) (chars[25] ^ 0x18);
        chars[4] = (char) (chars[10] ^ 0xf);
        chars[7] = (char) (chars[13] ^ 0x31);
        chars[16] = (char) (chars[13] ^ 0xb);
        chars[24] = (char) (chars[7] ^ 0x2f);
        chars[8] = (char) (chars[16] ^ 0xb);
        chars[0] = (char) (chars[13] ^ 0x3f);
        chars[6] = (char) (chars[8] ^ 0x52);
        chars[17] = (char) (chars[0] ^ 0x23);
        chars[12] = (char) (chars[0] ^ 0x22);
        chars[9] = (char) (chars[8] ^ 0x17);
        chars[3] = (char) (chars[8] ^ 0x1b);
        chars[15] = (char) (chars[17] ^ 0xa);
        chars[11] = (char) (chars[9] ^ 0x11);
        chars[20] = (char) (chars[13] ^ 0x1b);
        chars[23] = (char) (chars[8] ^ 0x1e);
        chars[18] = (char) (chars[25] ^ 0x18);
        chars[2] = (char) (chars[0] ^ 0x26);
        chars[14] = (char) (chars[17] ^ 0x4e);
        chars[1] = (char) (chars[8] ^ 0x13);
        chars[19] = (char) (chars[11] ^ 0x19);
        chars[22] = (char) (chars[14] ^ 0x41);
        chars[21] = (char) (chars[25] ^ 0x1a);
        chars[5] = (char) (chars[12] ^ 8);
        // intern() returns the pooled copy of the string, so repeated calls share one instance of
        // the same text.
        Log.i(TAG, new String(chars).intern());
        // getRemoteContext caches its result, so this call and the one passed to initialize below
        // use the same module context once it has loaded.
        ClassLoader classLoader = getRemoteContext(context).getClassLoader();
        // Java applies subtraction before XOR, so the seed is (50 - 71482726) ^ 0x8d3e1442; the
        // resulting characters form the class name to load.
        char[] classNameChars = buildClassName(50 - 71482726 ^ 0x8d3e1442);
        // loadInstance instantiates the class with its no-argument constructor and casts the
        // object to IBinder; any load or construction failure arrives here as an
        // IllegalStateException.
        IBinder iBinder = (IBinder) loadInstance(classLoader, new String(classNameChars).intern());
        MapCreator result;
        // loadInstance either returns an instance or throws, so this branch is reached only if the
        // instance itself is null.
        if (iBinder == null) {
            result = null;
        } else {
            char[] descriptorChars = buildDescriptor(28 - 760138418 ^ 0x9ecd8863);
            // The descriptor seed is (28 - 760138418) ^ 0x9ecd8863 under the same precedence.
            // queryLocalInterface returns the local object only when the binder's implementation
            // lives in this process and was registered under that descriptor.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(new String(descriptorChars).intern());
            // When the object is in-process and already implements MapCreator, it is used directly
            // with no Binder marshalling.
            if (queryLocalInterface instanceof MapCreator) {
                result = (MapCreator) queryLocalInterface;
            } else {
                // Otherwise every MapCreator call goes through the proxy, which sends transactions
                // over the binder.
                result = new MapCreatorProxy(iBinder);
            }
        }
        // The creator is stored before initialize runs, so the cache is filled even though
        // initialize is still to come.
        creator = result;
        try {
            // Hands the module context's Resources, wrapped by ObjectWrapper so they can cross
            // Binder, together with the client library's version code.
            creator.initialize(com.google.android.gms.dynamic.ObjectWrapper.wrap(getRemoteContext(context).getResources()), com.google.android.gms.common.GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        } catch (RemoteException remoteException) {
            // Rethrown unchecked, so callers of getCreator see only
            // GooglePlayServicesNotAvailableException in the signature.
            throw new RuntimeRemoteException(remoteException);
        }
        return creator;
    }

    /**
     * Creates an instance through the public no-argument constructor and casts it unchecked to the
     * caller's type. Both reflection failures become IllegalStateException, whose message is a
     * prefix built by XOR followed by the class name.
     */
    private static <T> T instantiate(Class<?> cls) {
        try {
            // The cast is unchecked: a wrong type surfaces as ClassCastException at the caller's
            // assignment, not here.
            return (T) cls.newInstance();
        } catch (InstantiationException e) {
            // Case where the class cannot be instantiated, for example because it is abstract, an
            // interface or lacks a no-argument constructor.
            char[] chars = new char[40];
            chars[37] = (char) (0xffff8463 ^ 0xffff8410);
            chars[7] = (char) (chars[37] ^ 7);
            chars[24] = (char) (chars[7] ^ 0x11);
            chars[31] = (char) (chars[24] ^ 0xc);
            chars[33] = (char) (chars[31] ^ 0x49);
            chars[4] = (char) (chars[37] ^ 0x1f);
            chars[9] = (char) (chars[33] ^ 0);
            chars[22] = (char) (chars[37] ^ 7);
            chars[10] = (char) (chars[22] ^ 0x1d);
            chars[0] = (char) (chars[7] ^ 0x21);
            chars[27] = (char) (chars[10] ^ 0x10);
            chars[2] = (char) (chars[0] ^ 0x34);
            chars[17] = (char) (chars[31] ^ 0);
            chars[38] = (char) (chars[17] ^ 0x1a);
            chars[26] = (char) (chars[2] ^ 5);
            chars[25] = (char) (chars[22] ^ 0x54);
            chars[28] = (char) (chars[27] ^ 0x17);
            chars[20] = (char) (chars[31] ^ 0xc);
            chars[14] = (char) (chars[37] ^ 0x12);
            chars[18] = (char) (chars[2] ^ 0);
            chars[39] = (char) (chars[2] ^ 0x41);
            chars[8] = (char) (chars[25] ^ 0x4f);
            chars[11] = (char) (chars[2] ^ 0xf);
            chars[15] = (char) (chars[0] ^ 0x3b);
            chars[32] = (char) (chars[24] ^ 6);
            chars[12] = (char) (chars[22] ^ 7);
            chars[23] = (char) (chars[11] ^ 6);
            chars[34] = (char) (chars[9] ^ 0x43);
            chars[35] = (char) (chars[17] ^ 5);
            chars[36] = (char) (chars[17] ^ 8);
            chars[19] = (char) (chars[2] ^ 0x15);
            chars[5] = (char) (chars[20] ^ 0);
            chars[21] = (char) (chars[17] ^ 0x49);
            chars[6] = (char) (chars[15] ^ 0x4e);
            chars[13] = (char) (chars[25] ^ 0x54);
            chars[1] = (char) (chars[32] ^ 0xd);
            chars[29] = (char) (chars[31] ^ 8);
            chars[16] = (char) (chars[13] ^ 0);
            chars[3] = (char) (chars[13] ^ 0x16);
            chars[30] = (char) (chars[20] ^ 8);
            // The assembled prefix is a fixed 40-character text; the class name is appended after
            // it.
            String prefix = new String(chars).intern();
            String valueOf = String.valueOf(cls.getName());
            // A class name from getName is never empty, so in practice the message is the prefix
            // followed by the name.
            String message = valueOf.length() != 0 ? prefix.concat(valueOf) : new String(prefix);
            throw new IllegalStateException(message);
        } catch (IllegalAccessException e2) {
            // Case where the constructor or class is not accessible; this uses its own
            // 42-character prefix but the same message layout.
            char[] chars = new char[42];
            chars[35] = (char) (0xffff810a ^ 0xffff817e);
            chars[25] = (char) (chars[35] ^ 0);
            chars[19] = (char) (chars[25] ^ 0x10);
            chars[38] = (char) (chars[35] ^ 0x54);
            chars[27] = (char) (chars[25] ^ 0x17);
            chars[22] = (char) (chars[38] ^ 0x41);
            chars[6] = (char) (chars[27] ^ 0x43);
            chars[14] = (char) (chars[27] ^ 0x43);
            chars[17] = (char) (chars[35] ^ 0x11);
            chars[28] = (char) (chars[35] ^ 0x1b);
            chars[24] = (char) (chars[25] ^ 0x18);
            chars[32] = (char) (chars[6] ^ 0x52);
            chars[31] = (char) (chars[35] ^ 0);
            chars[20] = (char) (chars[24] ^ 9);
            chars[11] = (char) (chars[35] ^ 0x15);
            chars[7] = (char) (chars[25] ^ 0);
            chars[39] = (char) (chars[7] ^ 0x1b);
            chars[8] = (char) (chars[28] ^ 0);
            chars[37] = (char) (chars[25] ^ 6);
            chars[30] = (char) (chars[35] ^ 7);
            chars[12] = (char) (chars[28] ^ 3);
            chars[1] = (char) (chars[17] ^ 0xb);
            chars[9] = (char) (chars[19] ^ 0x44);
            chars[13] = (char) (chars[22] ^ 0xd);
            chars[4] = (char) (chars[22] ^ 0xd);
            chars[15] = (char) (chars[27] ^ 0x17);
            chars[29] = (char) (chars[32] ^ 0x1c);
            chars[10] = (char) (chars[38] ^ 0x43);
            chars[36] = (char) (chars[8] ^ 0);
            chars[16] = (char) (chars[31] ^ 0x1c);
            chars[5] = (char) (chars[14] ^ 0x45);
            chars[34] = (char) (chars[13] ^ 0xf);
            chars[21] = (char) (chars[19] ^ 2);
            chars[0] = (char) (chars[8] ^ 0x3a);
            chars[2] = (char) (chars[10] ^ 2);
            chars[3] = (char) (chars[20] ^ 7);
            chars[18] = (char) (chars[2] ^ 0x41);
            chars[26] = (char) (chars[1] ^ 0x4e);
            chars[40] = (char) (chars[11] ^ 7);
            chars[33] = (char) (chars[12] ^ 0x19);
            chars[41] = (char) (chars[10] ^ 0x43);
            chars[23] = (char) (chars[5] ^ 0x10);
            String prefix = new String(chars).intern();
            String valueOf = String.valueOf(cls.getName());
            String message = valueOf.length() != 0 ? prefix.concat(valueOf) : new String(prefix);
            throw new IllegalStateException(message);
        }
    }

    /**
     * Loads the named class through the given loader and hands it to instantiate. A missing class
     * becomes an IllegalStateException naming the requested class, and a null loader is rejected
     * by checkNotNull before loading.
     */
    private static <T> T loadInstance(ClassLoader classLoader, String str) {
        try {
            // Exceptions thrown by instantiate are already IllegalStateException, so they pass
            // through this try unchanged.
            return instantiate(com.google.android.gms.common.internal.Preconditions.checkNotNull(classLoader).loadClass(str));
        } catch (ClassNotFoundException e) {
            // Only ClassNotFoundException is caught here, so other linkage errors raised while
            // loading propagate as they are.
            char[] chars = new char[29];
            chars[9] = (char) (0xffff8518 ^ 0xffff8538);
            chars[24] = (char) (chars[9] ^ 0x4c);
            chars[2] = (char) (chars[24] ^ 0xd);
            chars[25] = (char) (chars[9] ^ 0x41);
            chars[3] = (char) (chars[9] ^ 0x42);
            chars[8] = (char) (chars[24] ^ 3);
            chars[17] = (char) (chars[9] ^ 0x4e);
            chars[16] = (char) (chars[2] ^ 0x18);
            chars[6] = (char) (chars[3] ^ 0x42);
            chars[4] = (char) (chars[6] ^ 0x4c);
            chars[10] = (char) (chars[24] ^ 0xa);
            chars[12] = (char) (chars[6] ^ 0x4e);
            chars[0] = (char) (chars[10] ^ 0x33);
            chars[22] = (char) (chars[10] ^ 0x46);
            chars[26] = (char) (chars[24] ^ 0x1f);
            chars[20] = (char) (chars[0] ^ 0x3c);
            chars[19] = (char) (chars[2] ^ 0xc);
            chars[11] = (char) (chars[8] ^ 6);
            chars[23] = (char) (chars[9] ^ 0x43);
            chars[28] = (char) (chars[2] ^ 0x41);
            chars[27] = (char) (chars[26] ^ 0);
            chars[1] = (char) (chars[23] ^ 0xd);
            chars[13] = (char) (chars[28] ^ 0x44);
            chars[5] = (char) (chars[16] ^ 0x1c);
            chars[7] = (char) (chars[17] ^ 0x1a);
            chars[21] = (char) (chars[22] ^ 0x43);
            chars[15] = (char) (chars[17] ^ 0xa);
            chars[14] = (char) (chars[21] ^ 0x43);
            chars[18] = (char) (chars[20] ^ 8);
            String prefix = new String(chars).intern();
            String valueOf = String.valueOf(str);
            // The message uses the requested name str, because no Class object exists on this
            // path.
            String message = valueOf.length() != 0 ? prefix.concat(valueOf) : new String(prefix);
            throw new IllegalStateException(message);
        }
    }

    // Rebuilds the obfuscated interface descriptor from the given seed
    private static char[] buildDescriptor(int seed) {
        // Only element 0 depends on the seed; every other element is a fixed XOR of an earlier
        // one, so one wrong seed changes all 45 characters.
        char[] chars = new char[45];
        // The (char) cast keeps only the low 16 bits of the int, so the high bits of both the
        // constant and the seed have no effect.
        chars[0] = (char) (0xffffbd6a ^ seed);
        chars[13] = (char) (chars[0] ^ 7);
        chars[14] = (char) (chars[13] ^ 0x16);
        chars[1] = (char) (chars[13] ^ 0xb);
        chars[40] = (char) (chars[1] ^ 0xa);
        chars[5] = (char) (chars[40] ^ 0xa);
        chars[33] = (char) (chars[0] ^ 0xd);
        chars[20] = (char) (chars[13] ^ 9);
        chars[19] = (char) (chars[5] ^ 8);
        chars[16] = (char) (chars[1] ^ 6);
        chars[21] = (char) (chars[33] ^ 0x1d);
        chars[41] = (char) (chars[1] ^ 0xe);
        chars[15] = (char) (chars[0] ^ 0xc);
        chars[32] = (char) (chars[1] ^ 0x1d);
        chars[38] = (char) (chars[19] ^ 0x24);
        chars[24] = (char) (chars[19] ^ 6);
        chars[4] = (char) (chars[5] ^ 8);
        chars[7] = (char) (chars[1] ^ 8);
        chars[18] = (char) (chars[5] ^ 0x41);
        chars[29] = (char) (chars[21] ^ 0x1d);
        chars[27] = (char) (chars[0] ^ 0x4d);
        chars[17] = (char) (chars[41] ^ 5);
        chars[42] = (char) (chars[32] ^ 6);
        chars[35] = (char) (chars[24] ^ 0xd);
        chars[3] = (char) (chars[42] ^ 0x5a);
        chars[6] = (char) (chars[0] ^ 0xc);
        chars[2] = (char) (chars[27] ^ 0x43);
        chars[30] = (char) (chars[15] ^ 0x1b);
        chars[22] = (char) (chars[30] ^ 0x5a);
        chars[25] = (char) (chars[20] ^ 0x1d);
        chars[44] = (char) (chars[6] ^ 0x1d);
        chars[12] = (char) (chars[2] ^ 3);
        chars[36] = (char) (chars[25] ^ 0x5e);
        chars[34] = (char) (chars[44] ^ 0x13);
        chars[28] = (char) (chars[16] ^ 0);
        chars[26] = (char) (chars[20] ^ 0x1e);
        chars[9] = (char) (chars[25] ^ 0x15);
        chars[31] = (char) (chars[38] ^ 0x26);
        chars[37] = (char) (chars[41] ^ 0x28);
        chars[43] = (char) (chars[13] ^ 0xb);
        chars[23] = (char) (chars[30] ^ 0x19);
        chars[10] = (char) (chars[17] ^ 0x4a);
        chars[39] = (char) (chars[6] ^ 0x1d);
        chars[11] = (char) (chars[15] ^ 0xe);
        chars[8] = (char) (chars[27] ^ 0x42);
        return chars;
    }

    /**
     * Returns the cached module context, or loads it and stores the result.
     */
    @Nullable
    private static Context getRemoteContext(Context context) {
        if (remoteContext != null) {
            return remoteContext;
        }
        // A null result is stored too, but the check above then fails, so the next call tries to
        // load again instead of caching the failure.
        return remoteContext = loadRemoteContext(context);
    }

    // Rebuilds the obfuscated name of the class to load from the given seed
    private static char[] buildClassName(int seed) {
        // Same scheme as buildDescriptor: 48 characters, all derived from element 41, which takes
        // the low 16 bits of 0x56fa XOR seed.
        char[] chars = new char[48];
        chars[41] = (char) (0x56fa ^ seed);
        chars[1] = (char) (chars[41] ^ 0x1b);
        chars[7] = (char) (chars[41] ^ 0x13);
        chars[44] = (char) (chars[1] ^ 0x26);
        chars[32] = (char) (chars[7] ^ 0x15);
        chars[33] = (char) (chars[41] ^ 0x1a);
        chars[6] = (char) (chars[44] ^ 0x26);
        chars[23] = (char) (chars[1] ^ 2);
        chars[0] = (char) (chars[41] ^ 0x17);
        chars[43] = (char) (chars[41] ^ 6);
        chars[9] = (char) (chars[32] ^ 0x17);
        chars[36] = (char) (chars[41] ^ 0x5a);
        chars[30] = (char) (chars[41] ^ 0);
        chars[24] = (char) (chars[6] ^ 0xe);
        chars[38] = (char) (chars[1] ^ 0x1d);
        chars[19] = (char) (chars[41] ^ 0x13);
        chars[2] = (char) (chars[38] ^ 0x1f);
        chars[4] = (char) (chars[1] ^ 8);
        chars[26] = (char) (chars[38] ^ 1);
        chars[21] = (char) (chars[33] ^ 0x1d);
        chars[18] = (char) (chars[36] ^ 0);
        chars[40] = (char) (chars[1] ^ 0xe);
        chars[17] = (char) (chars[2] ^ 9);
        chars[14] = (char) (chars[18] ^ 0x5c);
        chars[15] = (char) (chars[44] ^ 0x26);
        chars[27] = (char) (chars[7] ^ 0x49);
        chars[20] = (char) (chars[26] ^ 0x1e);
        chars[42] = (char) (chars[41] ^ 0x1b);
        chars[45] = (char) (chars[9] ^ 8);
        chars[13] = (char) (chars[32] ^ 0x16);
        chars[8] = (char) (chars[14] ^ 0x1e);
        chars[12] = (char) (chars[43] ^ 0x1c);
        chars[39] = (char) (chars[23] ^ 8);
        chars[28] = (char) (chars[20] ^ 4);
        chars[16] = (char) (chars[20] ^ 4);
        chars[11] = (char) (chars[24] ^ 0);
        chars[37] = (char) (chars[39] ^ 0x26);
        chars[3] = (char) (chars[39] ^ 0x4b);
        chars[35] = (char) (chars[7] ^ 0xb);
        chars[46] = (char) (chars[32] ^ 2);
        chars[34] = (char) (chars[11] ^ 0);
        chars[5] = (char) (chars[38] ^ 0x1d);
        chars[10] = (char) (chars[4] ^ 0x49);
        chars[31] = (char) (chars[42] ^ 0xa);
        chars[29] = (char) (chars[34] ^ 0xf);
        chars[47] = (char) (chars[31] ^ 9);
        chars[25] = (char) (chars[41] ^ 4);
        chars[22] = (char) (chars[4] ^ 0x49);
        return chars;
    }

    /**
     * Loads the dynamite module with PREFER_REMOTE and returns its module context. On any failure
     * it logs the error and uses Play services' remote context instead, which may itself be null,
     * hence the annotation.
     */
    @Nullable
    private static Context loadRemoteContext(Context context) {
        try {
            // PREFER_REMOTE lets DynamiteModule pick the remote copy of the module when one is
            // available, falling back to a local copy otherwise.
            DynamiteModule.VersionPolicy policy = DynamiteModule.PREFER_REMOTE;
            // Here the XOR is parenthesised, so the seed is (0x1459d3 ^ 0x13d2f60b) - 46.
            char[] chars = buildModuleName((0x1459d3 ^ 0x13d2f60b) - 46);
            // DynamiteModule.load throws LoadingException when no usable module version is found;
            // that and any other Throwable, errors included, are handled by the catch below.
            return DynamiteModule.load(context, policy, new String(chars).intern()).getModuleContext();
        } catch (Throwable e) {
            // The catch covers every Throwable, so getCreator always gets a context or null from
            // here, never an exception.
            char[] chars = new char[38];
            chars[12] = (char) (0x439f ^ 0x43fe);
            chars[0] = (char) (chars[12] ^ 0x27);
            chars[9] = (char) (chars[12] ^ 0x41);
            chars[2] = (char) (chars[9] ^ 0x49);
            chars[26] = (char) (chars[2] ^ 0x45);
            chars[32] = (char) (chars[12] ^ 0xd);
            chars[25] = (char) (chars[12] ^ 4);
            chars[16] = (char) (chars[26] ^ 0x4d);
            chars[23] = (char) (chars[12] ^ 0x14);
            chars[13] = (char) (chars[26] ^ 0x48);
            chars[3] = (char) (chars[2] ^ 5);
            chars[14] = (char) (chars[23] ^ 0x55);
            chars[8] = (char) (chars[3] ^ 3);
            chars[37] = (char) (chars[32] ^ 0x15);
            chars[18] = (char) (chars[9] ^ 0x53);
            chars[20] = (char) (chars[26] ^ 0x41);
            chars[5] = (char) (chars[8] ^ 0xb);
            chars[33] = (char) (chars[37] ^ 0x1c);
            chars[30] = (char) (chars[12] ^ 4);
            chars[27] = (char) (chars[18] ^ 0x53);
            chars[7] = (char) (chars[9] ^ 0x54);
            chars[21] = (char) (chars[5] ^ 0xb);
            chars[6] = (char) (chars[3] ^ 0x4c);
            chars[19] = (char) (chars[23] ^ 0x55);
            chars[31] = (char) (chars[25] ^ 0x45);
            chars[36] = (char) (chars[23] ^ 0x16);
            chars[35] = (char) (chars[31] ^ 0x41);
            chars[24] = (char) (chars[18] ^ 0x1f);
            chars[17] = (char) (chars[31] ^ 0x50);
            chars[28] = (char) (chars[33] ^ 0x10);
            chars[29] = (char) (chars[28] ^ 6);
            chars[15] = (char) (chars[2] ^ 4);
            chars[22] = (char) (chars[5] ^ 0);
            chars[1] = (char) (chars[2] ^ 8);
            chars[11] = (char) (chars[12] ^ 0xe);
            chars[34] = (char) (chars[29] ^ 0x14);
            chars[10] = (char) (chars[35] ^ 0xd);
            chars[4] = (char) (chars[37] ^ 0x1c);
            // The error is logged with the throwable, so its stack trace appears under TAG before
            // the fallback is tried.
            Log.e(TAG, new String(chars).intern(), e);
            // Fallback: Play services' own package context, or null if it cannot be created;
            // getRemoteContext then retries on its next call.
            return com.google.android.gms.common.GooglePlayServicesUtilLight.getRemoteContext(context);
        }
    }

    // Rebuilds the obfuscated dynamite module name from the given seed
    private static char[] buildModuleName(int seed) {
        // Builds the 36-character module name used by loadRemoteContext; as in the other builders,
        // element 35 takes the seed and every other element depends on it.
        char[] chars = new char[36];
        // As in buildDescriptor, the cast keeps only the low 16 bits of 0xffffafcf ^ seed, so the
        // seed's high bits are dropped.
        chars[35] = (char) (0xffffafcf ^ seed);
        chars[3] = (char) (chars[35] ^ 0x4b);
        chars[34] = (char) (chars[3] ^ 0x5a);
        chars[16] = (char) (chars[3] ^ 0x47);
        chars[5] = (char) (chars[16] ^ 6);
        chars[27] = (char) (chars[34] ^ 0x2b);
        chars[32] = (char) (chars[5] ^ 2);
        chars[28] = (char) (chars[3] ^ 0x4a);
        chars[25] = (char) (chars[32] ^ 0x1d);
        chars[29] = (char) (chars[25] ^ 9);
        chars[19] = (char) (chars[16] ^ 0xe);
        chars[2] = (char) (chars[29] ^ 0x14);
        chars[13] = (char) (chars[19] ^ 3);
        chars[15] = (char) (chars[13] ^ 0xb);
        chars[26] = (char) (chars[3] ^ 0x5d);
        chars[24] = (char) (chars[16] ^ 8);
        chars[17] = (char) (chars[28] ^ 0);
        chars[21] = (char) (chars[24] ^ 0x12);
        chars[30] = (char) (chars[2] ^ 3);
        chars[0] = (char) (chars[32] ^ 0xe);
        chars[7] = (char) (chars[30] ^ 9);
        chars[4] = (char) (chars[17] ^ 3);
        chars[9] = (char) (chars[19] ^ 2);
        chars[11] = (char) (chars[5] ^ 0xe);
        chars[33] = (char) (chars[19] ^ 0xe);
        chars[8] = (char) (chars[7] ^ 0xb);
        chars[14] = (char) (chars[17] ^ 0x16);
        chars[12] = (char) (chars[30] ^ 0);
        chars[31] = (char) (chars[5] ^ 0xe);
        chars[6] = (char) (chars[17] ^ 0xb);
        chars[1] = (char) (chars[4] ^ 8);
        chars[10] = (char) (chars[15] ^ 0x41);
        chars[18] = (char) (chars[0] ^ 0x4d);
        chars[20] = (char) (chars[25] ^ 0x1d);
        chars[23] = (char) (chars[17] ^ 9);
        chars[22] = (char) (chars[18] ^ 0);
        return chars;
    }
}
