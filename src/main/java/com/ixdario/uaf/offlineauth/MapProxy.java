package com.ixdario.uaf.offlineauth;

import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Client-side proxy. Each method writes its arguments in a fixed order and sends a fixed
 * transaction code. Both the order and the codes must match what the remote side reads, because
 * Parcel data is positional and has no field names.
 */
public final class MapProxy extends ParcelProxyBase implements GoogleMapDelegate {
    MapProxy(IBinder iBinder) {
        // The descriptor is built by the static decoder, because instance methods cannot be called
        // inside the super(...) argument. It is interned once per proxy.
        super(iBinder, new String(decodeDescriptor(1613914274 - 116334683 + 105)).intern());
    }

    // Rebuilds the interface name looked up in getProjection from the seed.
    private char[] decodeInterfaceName(int seed) {
        // Only chars[28] comes from the seed, and each later entry XORs an entry set earlier.
        // Reordering the statements would read an unset char 0 and change the name. The (char)
        // cast keeps only the low 16 bits.
        char[] chars = new char[56];
        chars[28] = (char) (0xffffc81a ^ seed);
        chars[52] = (char) (chars[28] ^ 0xe);
        chars[41] = (char) (chars[52] ^ 0xd);
        chars[51] = (char) (chars[28] ^ 0xc);
        chars[38] = (char) (chars[41] ^ 0x3a);
        chars[1] = (char) (chars[52] ^ 0x8);
        chars[16] = (char) (chars[51] ^ 0xc);
        chars[48] = (char) (chars[51] ^ 0x21);
        chars[36] = (char) (chars[28] ^ 0x47);
        chars[49] = (char) (chars[1] ^ 0xa);
        chars[40] = (char) (chars[36] ^ 0x41);
        chars[13] = (char) (chars[51] ^ 0x1);
        chars[24] = (char) (chars[36] ^ 0x4f);
        chars[37] = (char) (chars[24] ^ 0x28);
        chars[47] = (char) (chars[48] ^ 0x2a);
        chars[17] = (char) (chars[49] ^ 0x1);
        chars[23] = (char) (chars[52] ^ 0xa);
        chars[19] = (char) (chars[41] ^ 0xd);
        chars[53] = (char) (chars[37] ^ 0x28);
        chars[15] = (char) (chars[17] ^ 0xb);
        chars[30] = (char) (chars[38] ^ 0x24);
        chars[45] = (char) (chars[16] ^ 0x0);
        chars[34] = (char) (chars[24] ^ 0x0);
        chars[7] = (char) (chars[23] ^ 0xa);
        chars[33] = (char) (chars[13] ^ 0xa);
        chars[14] = (char) (chars[51] ^ 0x17);
        chars[0] = (char) (chars[17] ^ 0x7);
        chars[2] = (char) (chars[45] ^ 0x4);
        chars[20] = (char) (chars[14] ^ 0x1f);
        chars[29] = (char) (chars[24] ^ 0xf);
        chars[21] = (char) (chars[7] ^ 0x14);
        chars[4] = (char) (chars[15] ^ 0x8);
        chars[44] = (char) (chars[21] ^ 0x7);
        chars[42] = (char) (chars[24] ^ 0x4);
        chars[18] = (char) (chars[34] ^ 0x4f);
        chars[12] = (char) (chars[0] ^ 0xd);
        chars[26] = (char) (chars[19] ^ 0x14);
        chars[55] = (char) (chars[7] ^ 0x2);
        chars[31] = (char) (chars[53] ^ 0x4);
        chars[5] = (char) (chars[12] ^ 0x1);
        chars[3] = (char) (chars[40] ^ 0x41);
        chars[6] = (char) (chars[2] ^ 0x2);
        chars[43] = (char) (chars[24] ^ 0x2);
        chars[54] = (char) (chars[24] ^ 0x15);
        chars[8] = (char) (chars[37] ^ 0x25);
        chars[25] = (char) (chars[55] ^ 0x15);
        chars[35] = (char) (chars[1] ^ 0x3);
        chars[32] = (char) (chars[54] ^ 0x6);
        chars[27] = (char) (chars[47] ^ 0x40);
        chars[10] = (char) (chars[49] ^ 0x4b);
        chars[50] = (char) (chars[31] ^ 0x9);
        chars[39] = (char) (chars[32] ^ 0x0);
        chars[22] = (char) (chars[27] ^ 0x0);
        chars[9] = (char) (chars[28] ^ 0xc);
        chars[46] = (char) (chars[13] ^ 0xb);
        chars[11] = (char) (chars[10] ^ 0x4f);
        return chars;
    }

    // Rebuilds the interface name looked up in getUiSettings from the seed.
    private char[] decodeLookupName(int seed) {
        // Only chars[52] comes from the seed, and every later assignment depends on an earlier
        // one, so the statement order is fixed. The result is rebuilt on every getUiSettings call.
        char[] chars = new char[56];
        chars[52] = (char) (0xffffd449 ^ seed);
        chars[21] = (char) (chars[52] ^ 0x14);
        chars[45] = (char) (chars[52] ^ 0x9);
        chars[28] = (char) (chars[45] ^ 0x7);
        chars[15] = (char) (chars[21] ^ 0x1c);
        chars[55] = (char) (chars[21] ^ 0x16);
        chars[40] = (char) (chars[45] ^ 0x3d);
        chars[14] = (char) (chars[55] ^ 0x17);
        chars[48] = (char) (chars[21] ^ 0x37);
        chars[37] = (char) (chars[15] ^ 0x26);
        chars[31] = (char) (chars[40] ^ 0x36);
        chars[7] = (char) (chars[21] ^ 0x14);
        chars[17] = (char) (chars[15] ^ 0xb);
        chars[34] = (char) (chars[52] ^ 0x6);
        chars[38] = (char) (chars[45] ^ 0x3b);
        chars[47] = (char) (chars[17] ^ 0x17);
        chars[19] = (char) (chars[48] ^ 0x23);
        chars[20] = (char) (chars[47] ^ 0x1e);
        chars[22] = (char) (chars[14] ^ 0x5c);
        chars[42] = (char) (chars[14] ^ 0x6);
        chars[49] = (char) (chars[28] ^ 0xc);
        chars[27] = (char) (chars[28] ^ 0x47);
        chars[43] = (char) (chars[52] ^ 0x13);
        chars[25] = (char) (chars[34] ^ 0x11);
        chars[54] = (char) (chars[52] ^ 0x13);
        chars[5] = (char) (chars[22] ^ 0x41);
        chars[33] = (char) (chars[27] ^ 0x40);
        chars[36] = (char) (chars[31] ^ 0x4b);
        chars[11] = (char) (chars[37] ^ 0x28);
        chars[35] = (char) (chars[7] ^ 0xb);
        chars[23] = (char) (chars[47] ^ 0x1e);
        chars[3] = (char) (chars[45] ^ 0x40);
        chars[12] = (char) (chars[21] ^ 0x1d);
        chars[44] = (char) (chars[38] ^ 0x3c);
        chars[51] = (char) (chars[33] ^ 0xb);
        chars[46] = (char) (chars[48] ^ 0x23);
        chars[29] = (char) (chars[42] ^ 0x1a);
        chars[39] = (char) (chars[27] ^ 0x47);
        chars[41] = (char) (chars[28] ^ 0xc);
        chars[0] = (char) (chars[42] ^ 0x17);
        chars[18] = (char) (chars[28] ^ 0x47);
        chars[30] = (char) (chars[35] ^ 0x18);
        chars[2] = (char) (chars[22] ^ 0x43);
        chars[13] = (char) (chars[29] ^ 0xa);
        chars[1] = (char) (chars[41] ^ 0xa);
        chars[26] = (char) (chars[5] ^ 0x1c);
        chars[32] = (char) (chars[41] ^ 0x17);
        chars[9] = (char) (chars[18] ^ 0x4b);
        chars[24] = (char) (chars[18] ^ 0x4f);
        chars[16] = (char) (chars[21] ^ 0x1a);
        chars[6] = (char) (chars[37] ^ 0x26);
        chars[4] = (char) (chars[37] ^ 0x2e);
        chars[8] = (char) (chars[19] ^ 0xb);
        chars[10] = (char) (chars[49] ^ 0x4b);
        chars[53] = (char) (chars[26] ^ 0x12);
        chars[50] = (char) (chars[49] ^ 0x9);
        return chars;
    }

    // Rebuilds the binder descriptor passed to the base proxy from the seed.
    private static char[] decodeDescriptor(int seed) {
        // This array is one entry shorter than the other two decoders (55 against 56). It must be
        // static because it runs before the instance exists. chars[10] is the root entry, and the
        // cast keeps only the low 16 bits of 0x409e ^ seed.
        char[] chars = new char[55];
        chars[10] = (char) (0x409e ^ seed);
        chars[49] = (char) (chars[10] ^ 0x42);
        chars[30] = (char) (chars[49] ^ 0x18);
        chars[0] = (char) (chars[30] ^ 0x17);
        chars[12] = (char) (chars[10] ^ 0x40);
        chars[8] = (char) (chars[49] ^ 0x0);
        chars[37] = (char) (chars[12] ^ 0x27);
        chars[27] = (char) (chars[8] ^ 0x42);
        chars[15] = (char) (chars[30] ^ 0x1b);
        chars[39] = (char) (chars[30] ^ 0x1b);
        chars[28] = (char) (chars[10] ^ 0x47);
        chars[13] = (char) (chars[8] ^ 0x8);
        chars[9] = (char) (chars[27] ^ 0x4b);
        chars[38] = (char) (chars[9] ^ 0x22);
        chars[1] = (char) (chars[8] ^ 0x3);
        chars[31] = (char) (chars[10] ^ 0x4b);
        chars[21] = (char) (chars[31] ^ 0x16);
        chars[5] = (char) (chars[10] ^ 0x41);
        chars[53] = (char) (chars[31] ^ 0x11);
        chars[26] = (char) (chars[8] ^ 0x1f);
        chars[20] = (char) (chars[38] ^ 0x2a);
        chars[14] = (char) (chars[31] ^ 0x17);
        chars[4] = (char) (chars[12] ^ 0x9);
        chars[34] = (char) (chars[12] ^ 0xf);
        chars[45] = (char) (chars[1] ^ 0xe);
        chars[2] = (char) (chars[20] ^ 0x0);
        chars[42] = (char) (chars[49] ^ 0x0);
        chars[7] = (char) (chars[13] ^ 0x3);
        chars[23] = (char) (chars[31] ^ 0x8);
        chars[46] = (char) (chars[2] ^ 0x1d);
        chars[29] = (char) (chars[20] ^ 0x3);
        chars[19] = (char) (chars[38] ^ 0x20);
        chars[6] = (char) (chars[12] ^ 0x1);
        chars[52] = (char) (chars[2] ^ 0xc);
        chars[54] = (char) (chars[20] ^ 0x8);
        chars[32] = (char) (chars[54] ^ 0x17);
        chars[25] = (char) (chars[7] ^ 0x17);
        chars[44] = (char) (chars[46] ^ 0x3d);
        chars[24] = (char) (chars[45] ^ 0x0);
        chars[18] = (char) (chars[12] ^ 0x40);
        chars[3] = (char) (chars[39] ^ 0x41);
        chars[40] = (char) (chars[37] ^ 0x26);
        chars[35] = (char) (chars[14] ^ 0x1e);
        chars[17] = (char) (chars[53] ^ 0x10);
        chars[51] = (char) (chars[20] ^ 0xa);
        chars[41] = (char) (chars[52] ^ 0x6);
        chars[36] = (char) (chars[45] ^ 0x4f);
        chars[16] = (char) (chars[53] ^ 0x1d);
        chars[50] = (char) (chars[49] ^ 0x9);
        chars[43] = (char) (chars[36] ^ 0x4b);
        chars[48] = (char) (chars[10] ^ 0x4b);
        chars[22] = (char) (chars[30] ^ 0x5a);
        chars[47] = (char) (chars[28] ^ 0x2d);
        chars[33] = (char) (chars[30] ^ 0x1a);
        chars[11] = (char) (chars[51] ^ 0x6);
        return chars;
    }

    @Override
    public final MarkerInfo addMarker(MarkerOptions markerOptions) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeParcelable(parcel, markerOptions);
        // From here on, parcel refers to the reply returned by transactForResult. Only that reply
        // is recycled below.
        parcel = transactAndReadReply(11, parcel);
        // The binder is read before recycling, because the parcel must not be read after
        // recycle().
        MarkerInfo asInterface = OfflineAuthStub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return asInterface;
    }

    @Override
    public final ResourceHandle addPolyline(PolylineOptions polylineOptions) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeParcelable(parcel, polylineOptions);
        // Code 9 is used for polylines and code 11 for markers. The codes do not follow the order
        // of the methods.
        parcel = transactAndReadReply(9, parcel);
        ResourceHandle asInterface = StatusProxyFactory.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return asInterface;
    }

    @Override
    public final CameraPosition getCameraPosition() throws RemoteException {
        // The request carries no arguments, just an empty data parcel.
        Parcel transactForResult = transactAndReadReply(1, newRequestParcel());
        CameraPosition cameraPosition = ParcelHelper.readParcelable(transactForResult, CameraPosition.CREATOR);
        // The CameraPosition is fully read before the reply is recycled.
        transactForResult.recycle();
        return cameraPosition;
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) throws RemoteException {
        Parcel parcel = newRequestParcel();
        // The four ints go out in the order left, top, right, bottom. Swapping any two would
        // silently shift the padding on the remote side.
        parcel.writeInt(left);
        parcel.writeInt(top);
        parcel.writeInt(right);
        parcel.writeInt(bottom);
        // This is a one-way style call: no reply is read and nothing is returned.
        transact(39, parcel);
    }

    @Override
    public final void setOnInfoWindowClickListener(InfoWindowClickListener infoWindowClickListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        // Every listener setter follows this pattern: a single strong binder for the callback,
        // then a distinct code. Codes are spread between 27 and 107 and are unrelated to the
        // listener names.
        ParcelHelper.writeStrongInterface(parcel, infoWindowClickListener);
        transact(32, parcel);
    }

    @Override
    public final void setOnInfoWindowCloseListener(InfoWindowCloseListener infoWindowCloseListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, infoWindowCloseListener);
        transact(86, parcel);
    }

    @Override
    public final void setOnInfoWindowLongClickListener(InfoWindowLongClickListener infoWindowLongClickListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, infoWindowLongClickListener);
        transact(84, parcel);
    }

    @Override
    public final void setOnMapClickListener(MapClickListener mapClickListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, mapClickListener);
        transact(28, parcel);
    }

    @Override
    public final void setOnMapLoadedCallback(CompletionCallback completionCallback) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, completionCallback);
        transact(42, parcel);
    }

    @Override
    public final void setOnMapLongClickListener(MapLongClickListener mapLongClickListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, mapLongClickListener);
        transact(29, parcel);
    }

    @Override
    public final void setOnMarkerClickListener(MarkerClickListener markerClickListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, markerClickListener);
        transact(30, parcel);
    }

    @Override
    public final void setOnMarkerDragListener(MarkerDragListener markerDragListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, markerDragListener);
        transact(31, parcel);
    }

    @Override
    public final void setOnMyLocationButtonClickListener(MyLocationButtonClickListener myLocationButtonClickListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, myLocationButtonClickListener);
        transact(37, parcel);
    }

    @Override
    public final void setOnMyLocationChangeListener(MyLocationChangeListener myLocationChangeListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, myLocationChangeListener);
        transact(36, parcel);
    }

    @Override
    public final void setOnMyLocationClickListener(MyLocationClickListener myLocationClickListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, myLocationClickListener);
        transact(107, parcel);
    }

    @Override
    public final void setOnPoiClickListener(PointOfInterestListener pointOfInterestListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, pointOfInterestListener);
        transact(80, parcel);
    }

    @Override
    public final void setOnPolygonClickListener(PolygonClickListener polygonClickListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, polygonClickListener);
        transact(85, parcel);
    }

    @Override
    public final void setOnPolylineClickListener(PolylineClickListener polylineClickListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, polylineClickListener);
        transact(87, parcel);
    }

    @Override
    public final void snapshot(BitmapCallback bitmapCallback, IObjectWrapper wrapper) throws RemoteException {
        Parcel parcel = newRequestParcel();
        // The callback is written before the wrapper, and the remote side reads them in that
        // order.
        ParcelHelper.writeStrongInterface(parcel, bitmapCallback);
        ParcelHelper.writeStrongInterface(parcel, wrapper);
        transact(38, parcel);
    }

    @Override
    public final void setInfoWindowAdapter(MarkerWrapperConverter markerWrapperConverter) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, markerWrapperConverter);
        transact(33, parcel);
    }

    @Override
    public final void setOnCameraChangeListener(CameraChangeListener cameraChangeListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, cameraChangeListener);
        transact(27, parcel);
    }

    @Override
    public final void setOnCameraIdleListener(CameraIdleListener cameraIdleListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, cameraIdleListener);
        transact(99, parcel);
    }

    @Override
    public final void setOnCameraMoveCanceledListener(CameraMoveCanceledListener cameraMoveCanceledListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, cameraMoveCanceledListener);
        transact(98, parcel);
    }

    @Override
    public final void setOnCameraMoveListener(CameraMoveListener cameraMoveListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, cameraMoveListener);
        transact(97, parcel);
    }

    @Override
    public final void setOnCameraMoveStartedListener(CameraMoveStartedListener cameraMoveStartedListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, cameraMoveStartedListener);
        transact(96, parcel);
    }

    @Override
    public final void setOnCircleClickListener(CircleClickListener circleClickListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, circleClickListener);
        transact(89, parcel);
    }

    @Override
    public final void setOnGroundOverlayClickListener(GroundOverlayClickListener groundOverlayClickListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, groundOverlayClickListener);
        transact(83, parcel);
    }

    @Override
    public final void setOnIndoorStateChangeListener(IndoorStateChangeListener indoorStateChangeListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, indoorStateChangeListener);
        transact(45, parcel);
    }

    @Override
    public final void moveCamera(IObjectWrapper wrapper) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, wrapper);
        transact(4, parcel);
    }

    @Override
    public final void animateCameraWithDurationAndCallback(IObjectWrapper wrapper, int i, OfflineAuthCallback offlineAuthCallback) throws RemoteException {
        Parcel parcel = newRequestParcel();
        // This overload uses code 7 and sends the wrapper, then the int, then the callback. The
        // single-argument animateCamera uses code 5, so the two codes must not be swapped.
        ParcelHelper.writeStrongInterface(parcel, wrapper);
        parcel.writeInt(i);
        ParcelHelper.writeStrongInterface(parcel, offlineAuthCallback);
        transact(7, parcel);
    }

    @Override
    public final void setMyLocationEnabled(boolean enabled) throws RemoteException {
        Parcel parcel = newRequestParcel();
        // The boolean is written through ParcelHelper, so the remote side must read it with the
        // matching encoding.
        ParcelHelper.writeBoolean(parcel, enabled);
        transact(22, parcel);
    }

    @Override
    public final void clear() throws RemoteException {
        // Clearing needs no arguments; the request is just the empty data parcel.
        transact(14, newRequestParcel());
    }

    @Override
    public final void animateCamera(IObjectWrapper wrapper) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcel, wrapper);
        transact(5, parcel);
    }

    @Override
    public final boolean isMyLocationEnabled() throws RemoteException {
        Parcel transactForResult = transactAndReadReply(21, newRequestParcel());
        // The result is read from the reply before the reply is recycled.
        boolean readBoolean = ParcelHelper.readBoolean(transactForResult);
        transactForResult.recycle();
        return readBoolean;
    }

    @Override
    public final Location getMyLocation() throws RemoteException {
        Parcel transactForResult = transactAndReadReply(23, newRequestParcel());
        // The Location is read with Location.CREATOR from the reply.
        Location location = ParcelHelper.readParcelable(transactForResult, Location.CREATOR);
        transactForResult.recycle();
        return location;
    }

    @Override
    public final UiSettingsDelegate getUiSettings() throws RemoteException {
        Parcel transactForResult = transactAndReadReply(25, newRequestParcel());
        IBinder readStrongBinder = transactForResult.readStrongBinder();
        UiSettingsDelegate streetViewSettingsProxy;
        // If the reply holds a null binder, the method returns null instead of wrapping it.
        if (readStrongBinder == null) {
            streetViewSettingsProxy = null;
        } else {
            // The lookup name must equal the descriptor the returned binder was created with. If
            // it does not, queryLocalInterface finds no local object and a StreetViewSettingsProxy
            // is built even within the same process.
            char[] chars = decodeLookupName((0x4969c5b3 ^ 0x56c91641) + 60);
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface(new String(chars).intern());
            // A local object of the wrong type is also wrapped in a new proxy rather than cast.
            streetViewSettingsProxy = queryLocalInterface instanceof UiSettingsDelegate ? (UiSettingsDelegate) queryLocalInterface : new StreetViewSettingsProxy(readStrongBinder);
        }
        // The proxy holds the IBinder, not the parcel, so recycling here does not affect the
        // returned object.
        transactForResult.recycle();
        return streetViewSettingsProxy;
    }

    @Override
    public final ProjectionDelegate getProjection() throws RemoteException {
        Parcel transactForResult = transactAndReadReply(26, newRequestParcel());
        IBinder readStrongBinder = transactForResult.readStrongBinder();
        ProjectionDelegate latLngConverterProxy;
        // If the reply holds a null binder, the method returns null.
        if (readStrongBinder == null) {
            latLngConverterProxy = null;
        } else {
            // This name comes from a different decoder and seed than getUiSettings. It must match
            // the binder's own descriptor for the same-process object to be found.
            char[] chars = decodeInterfaceName((0x79455c19 ^ 0x33289491) - 21);
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface(new String(chars).intern());
            // When no matching local interface is found, calls go through a LatLngConverterProxy
            // over the binder.
            latLngConverterProxy = queryLocalInterface instanceof ProjectionDelegate ? (ProjectionDelegate) queryLocalInterface : new LatLngConverterProxy(readStrongBinder);
        }
        transactForResult.recycle();
        return latLngConverterProxy;
    }
}
