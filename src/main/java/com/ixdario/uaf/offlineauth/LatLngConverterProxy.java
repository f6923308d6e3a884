/*
 * Caller side of a projection interface. Each method packs its argument into a request parcel and
 * sends it over the wrapped binder under a fixed transaction code. It then reads one value back
 * from the reply and recycles the reply. fromScreenLocation sends a strong IObjectWrapper under
 * code 1 and reads back a LatLng. toScreenLocation sends a LatLng under code 2 and reads back an
 * IObjectWrapper. The codes and the argument layout must match the remote handler for the
 * descriptor that the constructor builds at run time.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public final class LatLngConverterProxy
  extends ParcelProxyBase
  implements ProjectionDelegate
{
  /**
   * The constructor is package-private, so instances are made only by code in this package, around
   * a binder it supplies.
   */
  LatLngConverterProxy(IBinder paramIBinder)
  {
    // The seed is (73 - 684299281) XOR the hex constant, because subtraction binds tighter than
    // XOR in Java. The resulting chars are interned and passed up as the descriptor.
    super(paramIBinder, new String(decodeChars(73 - 684299281 ^ 0xEDD73A88)).intern());
  }
  
  // Rebuilds this proxy's interface descriptor from the seed.
  private static char[] decodeChars(int paramInt)
  {
    char[] localObject = new char[56];
    // This is the single entry derived from the seed, cut to 16 bits by the cast. Every other
    // entry chains from it by XOR, so each line depends on the entries assigned above it.
    localObject[55] = ((char)(paramInt ^ 0x56D5));
    localObject[25] = ((char)(localObject[55] ^ 0x15));
    localObject[39] = ((char)(localObject[55] ^ 0x17));
    localObject[42] = ((char)(localObject[39] ^ 0x17));
    localObject[17] = ((char)(localObject[25] ^ 0x14));
    localObject[46] = ((char)(localObject[42] ^ 0xA));
    localObject[14] = ((char)(localObject[55] ^ 0x17));
    localObject[28] = ((char)(localObject[42] ^ 0xC));
    localObject[0] = ((char)(localObject[14] ^ 0x11));
    localObject[15] = ((char)(localObject[0] ^ 0xC));
    localObject[50] = ((char)(localObject[25] ^ 0x1C));
    localObject[34] = ((char)(localObject[39] ^ 0x13));
    localObject[52] = ((char)(localObject[50] ^ 0xB));
    localObject[10] = ((char)(localObject[46] ^ 0x41));
    localObject[36] = ((char)(localObject[0] ^ 0x4D));
    localObject[40] = ((char)(localObject[34] ^ 0xE));
    localObject[38] = ((char)(localObject[34] ^ 0x31));
    localObject[26] = ((char)(localObject[46] ^ 0x1C));
    localObject[31] = ((char)(localObject[26] ^ 0x16));
    localObject[29] = ((char)(localObject[52] ^ 0x9));
    localObject[13] = ((char)(localObject[39] ^ 0x16));
    localObject[35] = ((char)(localObject[50] ^ 0x0));
    localObject[19] = ((char)(localObject[0] ^ 0x4));
    localObject[23] = ((char)(localObject[52] ^ 0xA));
    localObject[20] = ((char)(localObject[38] ^ 0x3D));
    localObject[43] = ((char)(localObject[55] ^ 0x6));
    localObject[49] = ((char)(localObject[36] ^ 0x4B));
    localObject[54] = ((char)(localObject[38] ^ 0x24));
    localObject[11] = ((char)(localObject[46] ^ 0xE));
    localObject[33] = ((char)(localObject[11] ^ 0xF));
    localObject[7] = ((char)(localObject[33] ^ 0x9));
    localObject[16] = ((char)(localObject[28] ^ 0x0));
    localObject[27] = ((char)(localObject[39] ^ 0x5C));
    localObject[6] = ((char)(localObject[36] ^ 0x41));
    localObject[51] = ((char)(localObject[16] ^ 0xC));
    localObject[32] = ((char)(localObject[6] ^ 0x1D));
    localObject[48] = ((char)(localObject[19] ^ 0x23));
    localObject[47] = ((char)(localObject[52] ^ 0x9));
    localObject[44] = ((char)(localObject[29] ^ 0x1A));
    localObject[18] = ((char)(localObject[29] ^ 0x40));
    localObject[4] = ((char)(localObject[25] ^ 0x17));
    localObject[24] = ((char)(localObject[23] ^ 0xC));
    localObject[21] = ((char)(localObject[13] ^ 0x17));
    localObject[30] = ((char)(localObject[42] ^ 0x11));
    localObject[45] = ((char)(localObject[13] ^ 0xD));
    localObject[22] = ((char)(localObject[16] ^ 0x47));
    localObject[2] = ((char)(localObject[21] ^ 0x1E));
    localObject[53] = ((char)(localObject[17] ^ 0x5));
    localObject[9] = ((char)(localObject[53] ^ 0x4));
    localObject[8] = ((char)(localObject[51] ^ 0x9));
    localObject[1] = ((char)(localObject[35] ^ 0x3));
    localObject[41] = ((char)(localObject[14] ^ 0x18));
    localObject[5] = ((char)(localObject[18] ^ 0x41));
    localObject[12] = ((char)(localObject[42] ^ 0xB));
    localObject[3] = ((char)(localObject[44] ^ 0x5A));
    localObject[37] = ((char)(localObject[43] ^ 0x2A));
    return localObject;
  }
  
  @Override
  public final LatLng fromScreenLocation(com.google.android.gms.dynamic.IObjectWrapper paramb)
    throws RemoteException
  {
    Parcel localParcel = newRequestParcel();
    ParcelHelper.writeStrongInterface(localParcel, paramb);
    // The reply parcel returned here is read exactly once and then recycled below. The LatLng must
    // therefore be read before recycle is called.
    Parcel localParcel2 = transactAndReadReply(1, localParcel);
    LatLng localObject = ParcelHelper.readParcelable(localParcel2, LatLng.CREATOR);
    localParcel2.recycle();
    return localObject;
  }
  
  @Override
  public final com.google.android.gms.dynamic.IObjectWrapper toScreenLocation(com.google.android.gms.maps.model.LatLng paramLatLng)
    throws RemoteException
  {
    Parcel localParcel = newRequestParcel();
    // The LatLng is written as a parcelable, the counterpart of the read that fromScreenLocation
    // performs on its reply.
    ParcelHelper.writeParcelable(localParcel, paramLatLng);
    Parcel localParcel2 = transactAndReadReply(2, localParcel);
    // A strong binder is read from the reply and wrapped through IObjectWrapper.Stub.asInterface
    // while the reply is still valid.
    com.google.android.gms.dynamic.IObjectWrapper localObject = com.google.android.gms.dynamic.IObjectWrapper.Stub.asInterface(localParcel2.readStrongBinder());
    localParcel2.recycle();
    return localObject;
  }
}
