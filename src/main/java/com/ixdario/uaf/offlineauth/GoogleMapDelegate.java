package com.ixdario.uaf.offlineauth;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Binder interface for one map. Every method is a cross-process call that can throw
 * RemoteException, so callers must expect any of them to fail.
 */
public interface GoogleMapDelegate extends IInterface {
    CameraPosition getCameraPosition() throws RemoteException;

    MarkerInfo addMarker(MarkerOptions options) throws RemoteException;

    ResourceHandle addPolyline(PolylineOptions options) throws RemoteException;

    /**
     * Each setter takes its own callback type, and the type names don't match the setter names. Go
     * by the declared parameter type.
     */
    void setOnCameraChangeListener(AuthCallback listener) throws RemoteException;

    void setOnCameraMoveStartedListener(StatusCallback listener) throws RemoteException;

    void setOnCameraMoveListener(ProgressCallback listener) throws RemoteException;

    void setOnCameraMoveCanceledListener(LocationCallback listener) throws RemoteException;

    void setOnCameraIdleListener(CompletionCallback listener) throws RemoteException;

    void setOnMapClickListener(MapLongClickListener listener) throws RemoteException;

    void setOnMapLongClickListener(CheckCallback listener) throws RemoteException;

    void setOnMarkerClickListener(StatusCallback2 listener) throws RemoteException;

    void setOnMarkerDragListener(MarkerDragListener listener) throws RemoteException;

    void setOnInfoWindowClickListener(InfoWindowClickListener listener) throws RemoteException;

    void setOnMyLocationButtonClickListener(MyLocationClickListener listener) throws RemoteException;

    void setOnMyLocationChangeListener(ResultListener listener) throws RemoteException;

    void setOnPoiClickListener(PointOfInterestListener listener) throws RemoteException;

    void setOnMapLoadedCallback(StatusListener callback) throws RemoteException;

    /**
     * Both the adapter and the separate IObjectWrapper wrapper cross the binder in one call.
     */
    void setInfoWindowAdapter(BitmapCallback adapter, IObjectWrapper wrapper) throws RemoteException;

    void setOnPolylineClickListener(MarkerWrapperConverter listener) throws RemoteException;

    void setOnGroundOverlayClickListener(CameraChangeListener listener) throws RemoteException;

    void setOnCircleClickListener(CameraIdleListener listener) throws RemoteException;

    void setLocationSource(FinishCallback source) throws RemoteException;

    void setOnIndoorStateChangeListener(CompleteCallback listener) throws RemoteException;

    void setOnMyLocationClickListener(CameraMoveStartedListener listener) throws RemoteException;

    void setOnTileOverlayClickListener(ListenerRegistrar listener) throws RemoteException;

    void setOnMapTouchListener(CallbackRegistrar listener) throws RemoteException;

    void setOnMapPanListener(AuthService listener) throws RemoteException;

    void setInfoWindowContent(IObjectWrapper content) throws RemoteException;

    /**
     * Argument order is left, top, right, bottom.
     */
    void setPadding(int left, int top, int right, int bottom) throws RemoteException;

    void setCustomTileProvider(IObjectWrapper provider, int value, OfflineAuthCallback callback) throws RemoteException;

    void setMyLocationEnabled(boolean enabled) throws RemoteException;

    void clear() throws RemoteException;

    void moveCamera(IObjectWrapper cameraUpdate) throws RemoteException;

    boolean isMyLocationEnabled() throws RemoteException;

    Location getMyLocation() throws RemoteException;

    /**
     * Returns a separate delegate; UI toggles go through UiSettingsDelegate calls, not through
     * this interface.
     */
    UiSettingsDelegate getUiSettings() throws RemoteException;

    /**
     * Screen and LatLng conversions likewise go through the returned ProjectionDelegate.
     */
    ProjectionDelegate getProjection() throws RemoteException;
}
