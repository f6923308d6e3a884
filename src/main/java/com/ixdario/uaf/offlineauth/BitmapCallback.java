/*
 * Declares a binder callback with two entry points: one delivers a Bitmap, the other an
 * IObjectWrapper, and either may throw RemoteException.
 */
package com.ixdario.uaf.offlineauth;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public abstract interface BitmapCallback
  extends IInterface
{
  public abstract void onBitmap(Bitmap paramBitmap)
    throws RemoteException;
  
  public abstract void onWrapper(com.google.android.gms.dynamic.IObjectWrapper paramb)
    throws RemoteException;
}
