/*
 * Receiving side of the bitmap callback. The constructor registers a descriptor that is built at
 * run time. The transaction handler reads each incoming parcel and forwards its value to the
 * abstract onBitmap or onWrapper method, which subclasses implement. Code 1 carries a parcelable
 * Bitmap, and code 2 carries a strong binder that is turned into an IObjectWrapper. After either
 * call returns normally, an empty no-exception reply is written.
 */
package com.ixdario.uaf.offlineauth;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BitmapCallbackStub
  extends BinderStub
  implements BitmapCallback
{
  public BitmapCallbackStub()
  {
    // Java binds subtraction tighter than XOR, so the seed is (-44 - 382459238) XOR the hex
    // constant. The returned chars are made into a String and interned, so equal descriptors share
    // one instance.
    super(new String(decodeChars(-44 - 382459238 ^ 0x99F1818F)).intern());
  }
  
  // Rebuilds this stub's interface descriptor from the seed.
  private static char[] decodeChars(int paramInt)
  {
    char[] localObject = new char[59];
    // Only this entry comes straight from the seed, and the (char) cast keeps the low 16 bits of
    // the XOR. Every later entry is XORed from an entry filled in above it. Reordering these lines
    // would make some of them read still-zero chars and change the descriptor.
    localObject[39] = ((char)(paramInt ^ 0xFFFFA38F));
    localObject[15] = ((char)(localObject[39] ^ 0x1));
    localObject[1] = ((char)(localObject[39] ^ 0x1));
    localObject[17] = ((char)(localObject[1] ^ 0xB));
    localObject[9] = ((char)(localObject[1] ^ 0xA));
    localObject[37] = ((char)(localObject[15] ^ 0x26));
    localObject[49] = ((char)(localObject[37] ^ 0x2D));
    localObject[30] = ((char)(localObject[37] ^ 0x3D));
    localObject[28] = ((char)(localObject[37] ^ 0x20));
    localObject[54] = ((char)(localObject[39] ^ 0x2));
    localObject[45] = ((char)(localObject[37] ^ 0x3D));
    localObject[12] = ((char)(localObject[30] ^ 0x1A));
    localObject[26] = ((char)(localObject[9] ^ 0x16));
    localObject[19] = ((char)(localObject[12] ^ 0x9));
    localObject[27] = ((char)(localObject[1] ^ 0x41));
    localObject[24] = ((char)(localObject[19] ^ 0x6));
    localObject[8] = ((char)(localObject[39] ^ 0x2));
    localObject[38] = ((char)(localObject[17] ^ 0x37));
    localObject[50] = ((char)(localObject[38] ^ 0x2A));
    localObject[13] = ((char)(localObject[19] ^ 0x3));
    localObject[43] = ((char)(localObject[17] ^ 0xC));
    localObject[20] = ((char)(localObject[24] ^ 0xC));
    localObject[3] = ((char)(localObject[50] ^ 0x57));
    localObject[48] = ((char)(localObject[27] ^ 0x4F));
    localObject[18] = ((char)(localObject[15] ^ 0x41));
    localObject[40] = ((char)(localObject[28] ^ 0x8));
    localObject[2] = ((char)(localObject[40] ^ 0xC));
    localObject[5] = ((char)(localObject[12] ^ 0x1));
    localObject[46] = ((char)(localObject[38] ^ 0x1));
    localObject[23] = ((char)(localObject[8] ^ 0x1));
    localObject[29] = ((char)(localObject[30] ^ 0x1A));
    localObject[11] = ((char)(localObject[38] ^ 0x32));
    localObject[32] = ((char)(localObject[27] ^ 0x5C));
    localObject[21] = ((char)(localObject[13] ^ 0x17));
    localObject[57] = ((char)(localObject[32] ^ 0x11));
    localObject[6] = ((char)(localObject[37] ^ 0x26));
    localObject[41] = ((char)(localObject[29] ^ 0x1E));
    localObject[35] = ((char)(localObject[26] ^ 0x1F));
    localObject[22] = ((char)(localObject[37] ^ 0x67));
    localObject[34] = ((char)(localObject[32] ^ 0x13));
    localObject[4] = ((char)(localObject[48] ^ 0x6));
    localObject[58] = ((char)(localObject[48] ^ 0xA));
    localObject[14] = ((char)(localObject[6] ^ 0x1D));
    localObject[36] = ((char)(localObject[54] ^ 0x42));
    localObject[10] = ((char)(localObject[39] ^ 0x40));
    localObject[0] = ((char)(localObject[28] ^ 0xA));
    localObject[25] = ((char)(localObject[37] ^ 0x39));
    localObject[53] = ((char)(localObject[9] ^ 0x9));
    localObject[42] = ((char)(localObject[19] ^ 0x14));
    localObject[52] = ((char)(localObject[4] ^ 0x6));
    localObject[33] = ((char)(localObject[1] ^ 0x1));
    localObject[7] = ((char)(localObject[39] ^ 0x9));
    localObject[56] = ((char)(localObject[39] ^ 0xF));
    localObject[47] = ((char)(localObject[58] ^ 0xE));
    localObject[44] = ((char)(localObject[14] ^ 0x1D));
    localObject[51] = ((char)(localObject[5] ^ 0x2C));
    localObject[31] = ((char)(localObject[36] ^ 0x4B));
    localObject[55] = ((char)(localObject[21] ^ 0x11));
    localObject[16] = ((char)(localObject[3] ^ 0x47));
    return localObject;
  }
  
  @Override
  protected final boolean handleTransaction(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    // For example, code 1 calls onBitmap and code 2 calls onWrapper. Any other code, such as 3,
    // returns false without reading the request or writing to the reply.
    switch (paramInt1)
    {
    case 1: 
      // The value that ParcelHelper.readParcelable reads with Bitmap.CREATOR is passed straight to
      // the subclass.
      onBitmap(ParcelHelper.readParcelable(paramParcel1, Bitmap.CREATOR));
      break;
    case 2: 
      // The strong binder is converted through IObjectWrapper.Stub.asInterface before onWrapper
      // sees it.
      onWrapper(com.google.android.gms.dynamic.IObjectWrapper.Stub.asInterface(paramParcel1.readStrongBinder()));
      break;
    default: 
      return false;
    }
    // This is reached only after a handled code's callback returns. If onBitmap or onWrapper
    // throws, this header is not written.
    paramParcel2.writeNoException();
    return true;
  }
}
