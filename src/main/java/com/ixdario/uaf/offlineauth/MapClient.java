/*
 * Connects to a Google Play services service through GmsClient and turns the resulting binder into
 * an IAttestService. GmsClient asks this class for the start-service action and the service
 * descriptor, and calls createServiceInterface once a binder arrives. Each of these rebuilds its
 * string on every call from an int key, using XOR chains. The three decoders share no state: each
 * builds a fresh char array from its key alone. The stored Context is used only to read
 * application meta-data by key.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * Play services client for service id 45. Its interface strings are rebuilt at runtime
 * from obfuscated char arrays.
 */
public final class MapClient extends GmsClient<IInterface> {
    /**
     * Kept from the constructor for getMetaDataString, which uses it to get the package manager
     * and the package name.
     */
    private final Context context;

    /**
     * The looper, client settings and both connection callbacks go straight to GmsClient; the
     * callbacks are how callers learn whether the connection succeeded or failed.
     */
    public MapClient(final Context context, final Looper looper, final ClientSettings clientSettings, final GoogleApiClient.ConnectionCallbacks connectionCallbacks, final GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 45, clientSettings, connectionCallbacks, connectionFailedListener);
        this.context = context;
    }

    // Rebuilds an obfuscated string; each char is derived from the key or an earlier char.
    private char[] decodeDescriptor(final int key) {
        // The array length fixes the string length: 59 chars, the same as decodeLongServiceName;
        // decodeShortServiceName produces 46.
        final char[] array = new char[59];
        // Only this seed line reads the key. Casting the int XOR result to char keeps its low 16
        // bits, so the high bits of the mask drop out.
        array[37] = (char) (key ^ 0xFFFFE20D);
        // Each later line XORs a char that is already set with a constant, so the statement order
        // matters: moving a line above the one that sets its source would make it read the default
        // zero char and change the output.
        array[34] = (char) (array[37] ^ 0x1C);
        array[39] = (char) (array[37] ^ 0x13);
        array[19] = (char) (array[39] ^ 0x6);
        array[26] = (char) (array[39] ^ 0x4);
        array[8] = (char) (array[39] ^ 0xD);
        array[23] = (char) (array[34] ^ 0x1D);
        array[50] = (char) (array[39] ^ 0x4);
        array[31] = (char) (array[34] ^ 0x1A);
        array[30] = (char) (array[34] ^ 0xB);
        array[20] = (char) (array[50] ^ 0x8);
        array[51] = (char) (array[39] ^ 0x15);
        array[28] = (char) (array[8] ^ 0x15);
        array[43] = (char) (array[23] ^ 0x20);
        array[21] = (char) (array[30] ^ 0x16);
        array[48] = (char) (array[8] ^ 0x15);
        array[13] = (char) (array[26] ^ 0x1);
        array[17] = (char) (array[19] ^ 0x3);
        array[29] = (char) (array[26] ^ 0xB);
        array[1] = (char) (array[51] ^ 0x1B);
        array[11] = (char) (array[48] ^ 0x18);
        array[36] = (char) (array[11] ^ 0x4);
        array[18] = (char) (array[20] ^ 0x43);
        array[4] = (char) (array[34] ^ 0x9);
        array[53] = (char) (array[19] ^ 0x2);
        array[32] = (char) (array[48] ^ 0x57);
        array[38] = (char) (array[21] ^ 0x1D);
        array[5] = (char) (array[13] ^ 0xB);
        array[41] = (char) (array[4] ^ 0x49);
        array[44] = (char) (array[13] ^ 0x5);
        array[47] = (char) (array[21] ^ 0x7);
        array[25] = (char) (array[39] ^ 0x7);
        array[58] = (char) (array[44] ^ 0x4);
        array[55] = (char) (array[47] ^ 0x2);
        array[56] = (char) (array[8] ^ 0x5);
        array[49] = (char) (array[13] ^ 0x2A);
        array[0] = (char) (array[39] ^ 0x2);
        array[27] = (char) (array[53] ^ 0x11);
        array[15] = (char) (array[31] ^ 0x1B);
        array[12] = (char) (array[5] ^ 0x1);
        array[16] = (char) (array[0] ^ 0xA);
        array[54] = (char) (array[11] ^ 0x13);
        // Index 22 and index 32 both come from index 48 XOR 0x57, so those two positions always
        // hold the same char.
        array[22] = (char) (array[48] ^ 0x57);
        array[14] = (char) (array[1] ^ 0x1D);
        array[24] = (char) (array[16] ^ 0x8);
        array[35] = (char) (array[27] ^ 0x0);
        array[9] = (char) (array[1] ^ 0xA);
        array[2] = (char) (array[41] ^ 0x43);
        array[57] = (char) (array[48] ^ 0x1A);
        array[42] = (char) (array[54] ^ 0x3B);
        array[7] = (char) (array[4] ^ 0x0);
        array[46] = (char) (array[34] ^ 0xB);
        array[10] = (char) (array[44] ^ 0x4F);
        array[33] = (char) (array[47] ^ 0x1D);
        array[45] = (char) (array[27] ^ 0x12);
        array[52] = (char) (array[28] ^ 0x2A);
        array[6] = (char) (array[7] ^ 0x8);
        array[40] = (char) (array[4] ^ 0xB);
        array[3] = (char) (array[47] ^ 0x5A);
        return array;
    }

    /**
     * Same scheme as decodeDescriptor, with its own mask and chain: one char is seeded from the
     * key at index 11, and the rest are XORed from chars already set, giving 59 chars.
     */
    private char[] decodeLongServiceName(final int key) {
        final char[] array = new char[59];
        array[11] = (char) (key ^ 0xFFFFB5A7);
        array[17] = (char) (array[11] ^ 0x5);
        array[27] = (char) (array[11] ^ 0x15);
        array[36] = (char) (array[11] ^ 0x4);
        array[48] = (char) (array[11] ^ 0x18);
        array[32] = (char) (array[48] ^ 0x57);
        array[39] = (char) (array[48] ^ 0x18);
        array[12] = (char) (array[36] ^ 0xB);
        array[0] = (char) (array[12] ^ 0xD);
        array[25] = (char) (array[11] ^ 0x7);
        array[37] = (char) (array[0] ^ 0x11);
        array[6] = (char) (array[36] ^ 0xA);
        array[56] = (char) (array[27] ^ 0x1D);
        array[54] = (char) (array[0] ^ 0x11);
        array[41] = (char) (array[54] ^ 0x5C);
        array[20] = (char) (array[56] ^ 0x4);
        array[34] = (char) (array[25] ^ 0x8);
        array[35] = (char) (array[27] ^ 0x0);
        array[2] = (char) (array[25] ^ 0xB);
        array[7] = (char) (array[32] ^ 0x49);
        array[15] = (char) (array[36] ^ 0xA);
        array[49] = (char) (array[7] ^ 0x29);
        array[44] = (char) (array[0] ^ 0x2);
        array[24] = (char) (array[17] ^ 0x5);
        array[47] = (char) (array[27] ^ 0x0);
        array[3] = (char) (array[15] ^ 0x41);
        array[40] = (char) (array[35] ^ 0x18);
        // XOR with 0x0 copies a char, so index 57 always equals index 0, just as indexes 35 and 47
        // equal index 27.
        array[57] = (char) (array[0] ^ 0x0);
        array[53] = (char) (array[37] ^ 0x17);
        array[5] = (char) (array[39] ^ 0xE);
        array[51] = (char) (array[57] ^ 0x17);
        array[10] = (char) (array[27] ^ 0x5A);
        array[8] = (char) (array[40] ^ 0x0);
        array[1] = (char) (array[25] ^ 0x9);
        array[19] = (char) (array[15] ^ 0x8);
        array[28] = (char) (array[11] ^ 0x18);
        array[23] = (char) (array[19] ^ 0x14);
        array[4] = (char) (array[37] ^ 0x15);
        array[50] = (char) (array[3] ^ 0x4B);
        array[22] = (char) (array[19] ^ 0x49);
        array[29] = (char) (array[54] ^ 0x1C);
        array[55] = (char) (array[57] ^ 0x15);
        array[30] = (char) (array[56] ^ 0xC);
        array[13] = (char) (array[32] ^ 0x4A);
        array[58] = (char) (array[22] ^ 0x4B);
        array[16] = (char) (array[57] ^ 0xA);
        array[31] = (char) (array[8] ^ 0x18);
        array[46] = (char) (array[56] ^ 0xC);
        array[26] = (char) (array[29] ^ 0xB);
        array[42] = (char) (array[6] ^ 0x26);
        array[33] = (char) (array[49] ^ 0x27);
        array[45] = (char) (array[31] ^ 0x12);
        array[18] = (char) (array[50] ^ 0x4B);
        array[43] = (char) (array[30] ^ 0x36);
        array[14] = (char) (array[58] ^ 0x17);
        array[9] = (char) (array[29] ^ 0xB);
        array[21] = (char) (array[58] ^ 0x16);
        array[38] = (char) (array[50] ^ 0xB);
        array[52] = (char) (array[53] ^ 0x36);
        return array;
    }

    /**
     * Same scheme with a 46-char array seeded at index 36; getStartServiceAction uses its output.
     */
    private char[] decodeShortServiceName(final int key) {
        final char[] array = new char[46];
        array[36] = (char) (key ^ 0xFFFFF7C0);
        array[13] = (char) (array[36] ^ 0x12);
        array[31] = (char) (array[36] ^ 0x2);
        array[20] = (char) (array[31] ^ 0x19);
        array[27] = (char) (array[13] ^ 0x10);
        array[32] = (char) (array[27] ^ 0x5A);
        // Index 10 copies index 32, and indexes 22 and 40 then copy index 10 and index 22 in turn,
        // so all four hold one char.
        array[10] = (char) (array[32] ^ 0x0);
        array[15] = (char) (array[27] ^ 0x1B);
        array[14] = (char) (array[32] ^ 0x5C);
        array[21] = (char) (array[36] ^ 0x5);
        array[33] = (char) (array[10] ^ 0x5D);
        array[34] = (char) (array[13] ^ 0x1);
        array[8] = (char) (array[32] ^ 0x42);
        array[42] = (char) (array[21] ^ 0x27);
        array[45] = (char) (array[33] ^ 0x27);
        array[5] = (char) (array[8] ^ 0x3);
        array[29] = (char) (array[34] ^ 0xB);
        array[39] = (char) (array[5] ^ 0xA);
        array[3] = (char) (array[33] ^ 0x5D);
        array[22] = (char) (array[10] ^ 0x0);
        array[24] = (char) (array[8] ^ 0xD);
        array[17] = (char) (array[21] ^ 0x17);
        array[16] = (char) (array[22] ^ 0x47);
        array[7] = (char) (array[22] ^ 0x49);
        array[4] = (char) (array[13] ^ 0x3);
        array[40] = (char) (array[22] ^ 0x0);
        array[26] = (char) (array[10] ^ 0x4B);
        array[0] = (char) (array[13] ^ 0x7);
        array[23] = (char) (array[4] ^ 0x14);
        array[25] = (char) (array[16] ^ 0xF);
        array[30] = (char) (array[36] ^ 0x13);
        array[43] = (char) (array[4] ^ 0x26);
        array[19] = (char) (array[15] ^ 0x8);
        array[18] = (char) (array[5] ^ 0x41);
        array[2] = (char) (array[21] ^ 0x1E);
        array[38] = (char) (array[27] ^ 0x17);
        array[12] = (char) (array[20] ^ 0x3);
        array[35] = (char) (array[45] ^ 0x26);
        array[9] = (char) (array[10] ^ 0x4B);
        array[11] = (char) (array[43] ^ 0x20);
        array[41] = (char) (array[27] ^ 0x27);
        array[1] = (char) (array[22] ^ 0x41);
        array[37] = (char) (array[17] ^ 0xD);
        array[28] = (char) (array[0] ^ 0x1A);
        array[6] = (char) (array[9] ^ 0xA);
        array[44] = (char) (array[24] ^ 0x33);
        return array;
    }

    /**
     * GmsClient calls this with the service binder; a null binder yields null rather than a proxy.
     */
    @Override
    protected final IInterface createServiceInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        // The key is a compile-time constant: the bracketed XOR is evaluated first, then 22 is
        // added. queryLocalInterface returns a non-null object only when the binder lives in this
        // process and was registered under that same descriptor.
        final IInterface queryLocalInterface = binder.queryLocalInterface(new String(this.decodeDescriptor((0x5547d45 ^ 0x550f9f2c) + 22)).intern());
        // A local object is used directly only if it implements IAttestService; a local object of
        // any other type falls through to AttestServiceProxy, just as a remote binder does.
        if (queryLocalInterface instanceof IAttestService) {
            return (IAttestService) queryLocalInterface;
        }
        return new AttestServiceProxy(binder);
    }

    //返回 meta_data 元数据
    protected final String getMetaDataString(final String s) {
        // Every step that finds nothing returns null, so a null result does not tell the caller
        // whether the package manager, the application info, the bundle or the key was missing.
        try {
            final PackageManager packageManager = this.context.getPackageManager();
            if (packageManager == null) {
                return null;
            }
            ApplicationInfo applicationInfo;
            // 128 is PackageManager.GET_META_DATA; without that flag the returned ApplicationInfo
            // carries no metaData bundle.
            if ((applicationInfo = packageManager.getApplicationInfo(this.context.getPackageName(), 128)) == null) {
                return null;
            }
            final Bundle metaData = applicationInfo.metaData;
            if (metaData == null) {
                return null;
            }
            // The value stored under s must be a string. An absent key gives null, which passes
            // through the cast, while an integer or boolean meta-data entry makes the cast throw
            // ClassCastException, which the catch below does not cover.
            return (String) metaData.get(s);
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }

    @Override
    public final int getMinApkVersion() {
        // A fixed minimum version reported to GmsClient through this override; it does not depend
        // on the context.
        return 12200000;
    }

    @Override
    protected final String getStartServiceAction() {
        // The key sum stays below Integer.MAX_VALUE, so it does not overflow. Interning makes
        // repeated calls return the same String instance, even though each call decodes the string
        // again.
        return new String(this.decodeShortServiceName(1538460079 + 164294269 - 118)).intern();
    }

    @Override
    protected final String getServiceDescriptor() {
        // Binary minus binds tighter than XOR, so the key is (-35 - 2024864080) XOR the mask;
        // putting brackets around the XOR would change the key and the decoded descriptor.
        return new String(this.decodeLongServiceName(-35 - 2024864080 ^ 0x9343B34B)).intern();
    }
}
