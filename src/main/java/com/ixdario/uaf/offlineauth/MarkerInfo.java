/*
 * Declares the calls a marker object answers across a binder: reading or setting its title and
 * snippet, reading its position, tag and z-index, comparing it with another marker, and showing or
 * hiding its info window.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface MarkerInfo extends IInterface {
  String getTitle() throws RemoteException;

  void setTitle(String title) throws RemoteException;

  boolean isSameMarker(MarkerInfo other) throws RemoteException;

  LatLng getPosition() throws RemoteException;

  void setSnippet(String snippet) throws RemoteException;

  String getSnippet() throws RemoteException;

  String getTag() throws RemoteException;

  void showInfoWindow() throws RemoteException;

  void hideInfoWindow() throws RemoteException;

  int getZIndex() throws RemoteException;
}
