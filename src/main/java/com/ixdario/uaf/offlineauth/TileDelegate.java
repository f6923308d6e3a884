package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

/**
 * Remote tile source; TileProxy asks it for the tile at x, y and zoom.
 */
public interface TileDelegate extends IInterface {

    Tile getTile(int x, int y, int zoom) throws RemoteException;
}
