/*
 * Remote contract for one map instance: reading and moving the camera, adding overlays,
 * my-location state, padding and clearing, plus one setter per event listener type. Camera changes
 * take opaque IObjectWrapper updates, the same handle type that CameraUpdateFactoryDelegate's
 * factory methods return, so a caller builds an update there before passing it to moveCamera or an
 * animate call. getUiSettings and getProjection return further delegate interfaces rather than
 * plain values. Every method declares RemoteException, so callers must handle a binder failure on
 * any call, including partway through a sequence of setup calls.
 */
package com.ixdario.uaf.offlineauth;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

public interface GoogleMapDelegate extends IInterface {
    CameraPosition getCameraPosition() throws RemoteException;

    MarkerInfo addMarker(MarkerOptions options) throws RemoteException;

    /**
     * The two overlay kinds come back as different types: addMarker returns MarkerInfo, while
     * addPolyline returns ResourceHandle.
     */
    ResourceHandle addPolyline(PolylineOptions options) throws RemoteException;

    /**
     * Each setter takes its own callback type. CompletionCallback, BitmapCallback,
     * MarkerWrapperConverter and OfflineAuthCallback don't say which callback they are: go by the
     * name of the method that takes them.
     */
    void setOnInfoWindowClickListener(InfoWindowClickListener listener) throws RemoteException;

    void setOnInfoWindowCloseListener(InfoWindowCloseListener listener) throws RemoteException;

    void setOnInfoWindowLongClickListener(InfoWindowLongClickListener listener) throws RemoteException;

    void setOnMapClickListener(MapClickListener listener) throws RemoteException;

    void setOnMapLoadedCallback(CompletionCallback listener) throws RemoteException;

    void setOnMapLongClickListener(MapLongClickListener listener) throws RemoteException;

    void setOnMarkerClickListener(MarkerClickListener listener) throws RemoteException;

    void setOnMarkerDragListener(MarkerDragListener listener) throws RemoteException;

    void setOnMyLocationButtonClickListener(MyLocationButtonClickListener listener) throws RemoteException;

    void setOnMyLocationChangeListener(MyLocationChangeListener listener) throws RemoteException;

    void setOnMyLocationClickListener(MyLocationClickListener listener) throws RemoteException;

    void setOnPolygonClickListener(PolygonClickListener listener) throws RemoteException;

    void setOnPoiClickListener(PointOfInterestListener listener) throws RemoteException;

    void setOnPolylineClickListener(PolylineClickListener listener) throws RemoteException;

    /**
     * Both the callback and the separate IObjectWrapper wrapper cross the binder in one call.
     */
    void snapshot(BitmapCallback callback, IObjectWrapper wrapper) throws RemoteException;

    void setInfoWindowAdapter(MarkerWrapperConverter listener) throws RemoteException;

    void setOnCameraChangeListener(CameraChangeListener listener) throws RemoteException;

    void setOnCameraIdleListener(CameraIdleListener listener) throws RemoteException;

    void setOnCameraMoveCanceledListener(CameraMoveCanceledListener listener) throws RemoteException;

    void setOnCameraMoveListener(CameraMoveListener listener) throws RemoteException;

    void setOnCameraMoveStartedListener(CameraMoveStartedListener listener) throws RemoteException;

    void setOnCircleClickListener(CircleClickListener listener) throws RemoteException;

    void setOnGroundOverlayClickListener(GroundOverlayClickListener listener) throws RemoteException;

    void setOnIndoorStateChangeListener(IndoorStateChangeListener listener) throws RemoteException;

    /**
     * moveCamera, animateCamera and animateCameraWithDurationAndCallback all take the same
     * IObjectWrapper update; only the last one also takes a duration and a callback.
     */
    void moveCamera(IObjectWrapper cameraUpdate) throws RemoteException;

    /**
     * The four values go in the order left, top, right, bottom; all are int, so swapping them
     * still compiles.
     */
    void setPadding(int left, int top, int right, int bottom) throws RemoteException;

    void animateCameraWithDurationAndCallback(IObjectWrapper cameraUpdate, int durationMs, OfflineAuthCallback callback) throws RemoteException;

    void setMyLocationEnabled(boolean enabled) throws RemoteException;

    void clear() throws RemoteException;

    void animateCamera(IObjectWrapper cameraUpdate) throws RemoteException;

    boolean isMyLocationEnabled() throws RemoteException;

    Location getMyLocation() throws RemoteException;

    /**
     * These two getters return delegates whose own methods also declare RemoteException, so every
     * later call on them can fail the same way.
     */
    UiSettingsDelegate getUiSettings() throws RemoteException;

    ProjectionDelegate getProjection() throws RemoteException;
}
