/*
 * Caller side of a map callback interface that passes listener objects to the remote side. Each
 * setter writes its listener into a fresh request parcel as a strong interface and sends it with
 * transact under its own code. The codes are 15 for the camera listener, 16 for the marker
 * listener, 17 for the gesture listener and 20 for the lifecycle listener. Unlike the projection
 * proxy, no reply is read back here. StreetViewDataListenerStub creates these proxies when the
 * binder it receives yields no local MapCallbackDelegate.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class OfflineCallbackProxy
  extends ParcelProxyBase
  implements MapCallbackDelegate
{
  /**
   * StreetViewDataListenerStub calls this constructor with a received binder whose local lookup
   * failed. Every call on the proxy therefore goes through transactions on that binder.
   */
  OfflineCallbackProxy(IBinder paramIBinder)
  {
    // The parentheses make the XOR of the two hex constants happen first, and 30 is then
    // subtracted to form the seed. The built descriptor is interned.
    super(paramIBinder, new String(decodeChars((0x47CE1CC3 ^ 0x273E50D0) - 30)).intern());
  }
  
  // Rebuilds this proxy's interface descriptor from the seed.
  private static char[] decodeChars(int paramInt)
  {
    char[] localObject = new char[64];
    // This starting entry is taken from the seed and cut to 16 bits by the cast. Each remaining
    // line XORs a constant into an entry set earlier, so the order of these lines fixes the
    // result.
    localObject[7] = ((char)(paramInt ^ 0x4B92));
    localObject[14] = ((char)(localObject[7] ^ 0x15));
    localObject[38] = ((char)(localObject[7] ^ 0x34));
    localObject[4] = ((char)(localObject[38] ^ 0x34));
    localObject[26] = ((char)(localObject[38] ^ 0x20));
    localObject[53] = ((char)(localObject[4] ^ 0x6));
    localObject[32] = ((char)(localObject[38] ^ 0x21));
    localObject[12] = ((char)(localObject[32] ^ 0x1C));
    localObject[3] = ((char)(localObject[38] ^ 0x7D));
    localObject[2] = ((char)(localObject[4] ^ 0xA));
    localObject[59] = ((char)(localObject[2] ^ 0x8));
    localObject[48] = ((char)(localObject[53] ^ 0x31));
    localObject[54] = ((char)(localObject[59] ^ 0x8));
    localObject[39] = ((char)(localObject[53] ^ 0x15));
    localObject[36] = ((char)(localObject[54] ^ 0x43));
    localObject[45] = ((char)(localObject[38] ^ 0x3A));
    localObject[47] = ((char)(localObject[36] ^ 0x59));
    localObject[23] = ((char)(localObject[12] ^ 0x3));
    localObject[60] = ((char)(localObject[53] ^ 0x6));
    localObject[57] = ((char)(localObject[7] ^ 0x2));
    localObject[63] = ((char)(localObject[45] ^ 0xC));
    localObject[1] = ((char)(localObject[45] ^ 0x6));
    localObject[52] = ((char)(localObject[32] ^ 0x0));
    localObject[25] = ((char)(localObject[60] ^ 0x17));
    localObject[5] = ((char)(localObject[14] ^ 0x1D));
    localObject[58] = ((char)(localObject[14] ^ 0x1E));
    localObject[16] = ((char)(localObject[2] ^ 0x4));
    localObject[9] = ((char)(localObject[53] ^ 0x4));
    localObject[17] = ((char)(localObject[5] ^ 0xB));
    localObject[29] = ((char)(localObject[16] ^ 0x7));
    localObject[15] = ((char)(localObject[60] ^ 0x8));
    localObject[50] = ((char)(localObject[57] ^ 0xB));
    localObject[6] = ((char)(localObject[17] ^ 0xB));
    localObject[21] = ((char)(localObject[47] ^ 0x4));
    localObject[22] = ((char)(localObject[17] ^ 0x4A));
    localObject[44] = ((char)(localObject[16] ^ 0x3F));
    localObject[20] = ((char)(localObject[58] ^ 0x1));
    localObject[62] = ((char)(localObject[15] ^ 0x1B));
    localObject[31] = ((char)(localObject[59] ^ 0x0));
    localObject[34] = ((char)(localObject[54] ^ 0xC));
    localObject[46] = ((char)(localObject[52] ^ 0x17));
    localObject[18] = ((char)(localObject[38] ^ 0x7D));
    localObject[10] = ((char)(localObject[2] ^ 0x43));
    localObject[55] = ((char)(localObject[15] ^ 0xE));
    localObject[24] = ((char)(localObject[9] ^ 0x4));
    localObject[28] = ((char)(localObject[48] ^ 0x39));
    localObject[41] = ((char)(localObject[38] ^ 0x36));
    localObject[42] = ((char)(localObject[3] ^ 0x4B));
    localObject[43] = ((char)(localObject[34] ^ 0x15));
    localObject[33] = ((char)(localObject[55] ^ 0xF));
    localObject[49] = ((char)(localObject[47] ^ 0x16));
    localObject[30] = ((char)(localObject[44] ^ 0x22));
    localObject[8] = ((char)(localObject[34] ^ 0xD));
    localObject[40] = ((char)(localObject[10] ^ 0x5C));
    localObject[37] = ((char)(localObject[50] ^ 0x27));
    localObject[35] = ((char)(localObject[18] ^ 0x42));
    localObject[56] = ((char)(localObject[42] ^ 0x21));
    localObject[19] = ((char)(localObject[30] ^ 0x13));
    localObject[13] = ((char)(localObject[35] ^ 0x8));
    localObject[51] = ((char)(localObject[40] ^ 0x1D));
    localObject[61] = ((char)(localObject[52] ^ 0x13));
    localObject[27] = ((char)(localObject[9] ^ 0x4B));
    localObject[11] = ((char)(localObject[1] ^ 0xE));
    localObject[0] = ((char)(localObject[16] ^ 0xA));
    return localObject;
  }
  
  @Override
  public final void setOnMapCameraListener(PanoramaLocationListener paramPanoramaLocationListener)
    throws RemoteException
  {
    // A new request parcel is created for each call, filled with the one listener and handed to
    // transact. Nothing here reads a reply.
    Parcel localParcel = newRequestParcel();
    ParcelHelper.writeStrongInterface(localParcel, paramPanoramaLocationListener);
    // Code 15 must match the remote side's dispatch for the camera listener. The parcel holds only
    // the strong interface written above.
    transact(15, localParcel);
  }
  
  @Override
  public final void setOnMapGestureListener(StreetViewOrientationListener paramStreetViewOrientationListener)
    throws RemoteException
  {
    Parcel localParcel = newRequestParcel();
    ParcelHelper.writeStrongInterface(localParcel, paramStreetViewOrientationListener);
    // The codes follow the remote interface's numbering, not the order of methods here. This proxy
    // sends 15, 16, 17 and 20, and never sends 18 or 19.
    transact(17, localParcel);
  }
  
  @Override
  public final void setOnMapLifecycleListener(StreetViewOrientationCallback paramStreetViewOrientationCallback)
    throws RemoteException
  {
    Parcel localParcel = newRequestParcel();
    ParcelHelper.writeStrongInterface(localParcel, paramStreetViewOrientationCallback);
    // This setter has the same layout as the others and is sent under code 20.
    transact(20, localParcel);
  }
  
  @Override
  public final void setOnMapMarkerListener(PanoramaCameraListener paramPanoramaCameraListener)
    throws RemoteException
  {
    Parcel localParcel = newRequestParcel();
    ParcelHelper.writeStrongInterface(localParcel, paramPanoramaCameraListener);
    // The marker listener is sent under code 16, between the camera and gesture listener codes.
    transact(16, localParcel);
  }
}
