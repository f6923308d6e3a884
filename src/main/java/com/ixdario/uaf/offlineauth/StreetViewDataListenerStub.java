/*
 * Receiving side of a data listener. On transaction code 1, the stub reads a binder from the
 * request, turns it into a MapCallbackDelegate and hands it to the abstract onDataReceived method.
 * Two descriptors are rebuilt from seeds: decodeKeyB runs once per construction to build this
 * stub's own registration. decodeKeyA runs on each call to look up a local implementation behind
 * the received binder. A local match is used directly; otherwise the binder is wrapped in an
 * OfflineCallbackProxy. A null binder reaches onDataReceived as null.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Subclasses supply onDataReceived. The descriptor is handed to the BinderStub super constructor
 * as the object is built.
 */
public abstract class StreetViewDataListenerStub
  extends BinderStub
  implements StreetViewDataListener
{
  public StreetViewDataListenerStub()
  {
    // Subtraction binds tighter than XOR, so the seed is (58 - 34215198) XOR the hex constant. The
    // 71 chars become an interned String passed to BinderStub.
    super(new String(decodeKeyB(58 - 34215198 ^ 0xD4F17784)).intern());
  }
  
  // Rebuilds this stub's interface descriptor from the seed.
  private static char[] decodeKeyB(int paramInt)
  {
    char[] localObject = new char[71];
    // This seed entry is reduced to 16 bits by the cast. Each following line XORs a constant into
    // an entry assigned above it, so every entry depends on this one and on the order of the
    // lines.
    localObject[27] = ((char)(paramInt ^ 0xFFFF9CB6));
    localObject[50] = ((char)(localObject[27] ^ 0x7E));
    localObject[45] = ((char)(localObject[27] ^ 0x5A));
    localObject[23] = ((char)(localObject[45] ^ 0x19));
    localObject[60] = ((char)(localObject[45] ^ 0x15));
    localObject[14] = ((char)(localObject[23] ^ 0x1F));
    localObject[2] = ((char)(localObject[23] ^ 0x0));
    localObject[11] = ((char)(localObject[50] ^ 0x31));
    localObject[6] = ((char)(localObject[14] ^ 0x1D));
    localObject[40] = ((char)(localObject[2] ^ 0x3E));
    localObject[20] = ((char)(localObject[45] ^ 0x19));
    localObject[55] = ((char)(localObject[20] ^ 0xC));
    localObject[31] = ((char)(localObject[45] ^ 0x11));
    localObject[61] = ((char)(localObject[6] ^ 0xB));
    localObject[10] = ((char)(localObject[27] ^ 0x0));
    localObject[62] = ((char)(localObject[50] ^ 0x29));
    localObject[4] = ((char)(localObject[20] ^ 0xA));
    localObject[9] = ((char)(localObject[14] ^ 0x17));
    localObject[32] = ((char)(localObject[20] ^ 0x1F));
    localObject[42] = ((char)(localObject[2] ^ 0x1F));
    localObject[0] = ((char)(localObject[31] ^ 0x6));
    localObject[49] = ((char)(localObject[42] ^ 0x5));
    localObject[29] = ((char)(localObject[9] ^ 0xB));
    localObject[54] = ((char)(localObject[29] ^ 0x1C));
    localObject[8] = ((char)(localObject[54] ^ 0x1E));
    localObject[26] = ((char)(localObject[8] ^ 0x1F));
    localObject[36] = ((char)(localObject[27] ^ 0x0));
    localObject[24] = ((char)(localObject[55] ^ 0x0));
    localObject[56] = ((char)(localObject[36] ^ 0x43));
    localObject[46] = ((char)(localObject[55] ^ 0x37));
    localObject[16] = ((char)(localObject[29] ^ 0x7));
    localObject[25] = ((char)(localObject[54] ^ 0x2));
    localObject[52] = ((char)(localObject[20] ^ 0x3));
    localObject[1] = ((char)(localObject[60] ^ 0xE));
    localObject[51] = ((char)(localObject[29] ^ 0xF));
    localObject[18] = ((char)(localObject[2] ^ 0x43));
    localObject[35] = ((char)(localObject[0] ^ 0xF));
    localObject[13] = ((char)(localObject[35] ^ 0x8));
    localObject[68] = ((char)(localObject[54] ^ 0x13));
    localObject[12] = ((char)(localObject[31] ^ 0xB));
    localObject[69] = ((char)(localObject[50] ^ 0x33));
    localObject[15] = ((char)(localObject[46] ^ 0x39));
    localObject[7] = ((char)(localObject[46] ^ 0x31));
    localObject[66] = ((char)(localObject[8] ^ 0x0));
    localObject[70] = ((char)(localObject[4] ^ 0xC));
    localObject[53] = ((char)(localObject[60] ^ 0xE));
    localObject[43] = ((char)(localObject[49] ^ 0x12));
    localObject[34] = ((char)(localObject[69] ^ 0x2));
    localObject[57] = ((char)(localObject[12] ^ 0xF));
    localObject[64] = ((char)(localObject[43] ^ 0x4));
    localObject[30] = ((char)(localObject[64] ^ 0x15));
    localObject[28] = ((char)(localObject[43] ^ 0xC));
    localObject[39] = ((char)(localObject[60] ^ 0xF));
    localObject[48] = ((char)(localObject[46] ^ 0x33));
    localObject[47] = ((char)(localObject[30] ^ 0x1D));
    localObject[59] = ((char)(localObject[49] ^ 0x12));
    localObject[63] = ((char)(localObject[2] ^ 0x2E));
    localObject[37] = ((char)(localObject[68] ^ 0x28));
    localObject[58] = ((char)(localObject[20] ^ 0x3F));
    localObject[5] = ((char)(localObject[30] ^ 0x1B));
    localObject[22] = ((char)(localObject[53] ^ 0x41));
    localObject[41] = ((char)(localObject[14] ^ 0x6));
    localObject[17] = ((char)(localObject[69] ^ 0x7));
    localObject[65] = ((char)(localObject[24] ^ 0xD));
    localObject[67] = ((char)(localObject[12] ^ 0xC));
    localObject[38] = ((char)(localObject[40] ^ 0x1C));
    localObject[3] = ((char)(localObject[53] ^ 0x41));
    localObject[33] = ((char)(localObject[10] ^ 0x40));
    localObject[19] = ((char)(localObject[24] ^ 0x6));
    localObject[44] = ((char)(localObject[4] ^ 0x2));
    localObject[21] = ((char)(localObject[67] ^ 0x11));
    return localObject;
  }
  
  // Rebuilds the descriptor used to look up a local callback interface.
  private char[] decodeKeyA(int paramInt)
  {
    // This is an instance method, yet it reads no fields. Its result depends only on the argument,
    // and a fresh 64-char array is built on every handled transaction.
    char[] localObject = new char[64];
    // Here the seed is XORed with 0x2652 written on the left. XOR is commutative, so the operand
    // order makes no difference. All other entries chain from this one, in order.
    localObject[42] = ((char)(0x2652 ^ paramInt));
    localObject[30] = ((char)(localObject[42] ^ 0x11));
    localObject[28] = ((char)(localObject[30] ^ 0x1D));
    localObject[51] = ((char)(localObject[42] ^ 0xA));
    localObject[43] = ((char)(localObject[30] ^ 0x0));
    localObject[22] = ((char)(localObject[30] ^ 0x5A));
    localObject[17] = ((char)(localObject[28] ^ 0xD));
    localObject[50] = ((char)(localObject[42] ^ 0xB));
    localObject[11] = ((char)(localObject[43] ^ 0x15));
    localObject[55] = ((char)(localObject[51] ^ 0xE));
    localObject[39] = ((char)(localObject[42] ^ 0x11));
    localObject[63] = ((char)(localObject[50] ^ 0xB));
    localObject[14] = ((char)(localObject[17] ^ 0x16));
    localObject[46] = ((char)(localObject[28] ^ 0xC));
    localObject[19] = ((char)(localObject[14] ^ 0x15));
    localObject[47] = ((char)(localObject[50] ^ 0x19));
    localObject[15] = ((char)(localObject[22] ^ 0x41));
    localObject[57] = ((char)(localObject[19] ^ 0x2));
    localObject[8] = ((char)(localObject[15] ^ 0x3));
    localObject[10] = ((char)(localObject[8] ^ 0x42));
    localObject[16] = ((char)(localObject[57] ^ 0xC));
    localObject[12] = ((char)(localObject[50] ^ 0x0));
    localObject[2] = ((char)(localObject[55] ^ 0xC));
    localObject[13] = ((char)(localObject[14] ^ 0x16));
    localObject[36] = ((char)(localObject[43] ^ 0x5A));
    localObject[40] = ((char)(localObject[14] ^ 0x0));
    localObject[0] = ((char)(localObject[15] ^ 0xC));
    localObject[32] = ((char)(localObject[47] ^ 0x5));
    localObject[54] = ((char)(localObject[51] ^ 0x2));
    localObject[29] = ((char)(localObject[47] ^ 0x19));
    localObject[48] = ((char)(localObject[11] ^ 0x31));
    localObject[6] = ((char)(localObject[36] ^ 0x41));
    localObject[9] = ((char)(localObject[48] ^ 0x35));
    localObject[61] = ((char)(localObject[8] ^ 0xD));
    localObject[23] = ((char)(localObject[11] ^ 0xC));
    localObject[33] = ((char)(localObject[42] ^ 0xB));
    localObject[60] = ((char)(localObject[22] ^ 0x49));
    localObject[56] = ((char)(localObject[57] ^ 0x21));
    localObject[59] = ((char)(localObject[55] ^ 0x4));
    localObject[25] = ((char)(localObject[46] ^ 0x15));
    localObject[34] = ((char)(localObject[56] ^ 0x25));
    localObject[35] = ((char)(localObject[8] ^ 0x0));
    localObject[1] = ((char)(localObject[16] ^ 0x6));
    localObject[27] = ((char)(localObject[12] ^ 0x40));
    localObject[4] = ((char)(localObject[23] ^ 0xA));
    localObject[5] = ((char)(localObject[1] ^ 0x0));
    localObject[7] = ((char)(localObject[51] ^ 0x8));
    localObject[49] = ((char)(localObject[6] ^ 0xE));
    localObject[62] = ((char)(localObject[59] ^ 0x11));
    localObject[52] = ((char)(localObject[14] ^ 0x0));
    localObject[21] = ((char)(localObject[32] ^ 0x1));
    localObject[58] = ((char)(localObject[40] ^ 0x1E));
    localObject[38] = ((char)(localObject[25] ^ 0x23));
    localObject[41] = ((char)(localObject[40] ^ 0x17));
    localObject[37] = ((char)(localObject[1] ^ 0x26));
    localObject[3] = ((char)(localObject[1] ^ 0x41));
    localObject[31] = ((char)(localObject[22] ^ 0x4B));
    localObject[18] = ((char)(localObject[11] ^ 0x4F));
    localObject[20] = ((char)(localObject[46] ^ 0x8));
    localObject[53] = ((char)(localObject[11] ^ 0x0));
    localObject[26] = ((char)(localObject[7] ^ 0x14));
    localObject[44] = ((char)(localObject[40] ^ 0x24));
    localObject[45] = ((char)(localObject[16] ^ 0x0));
    localObject[24] = ((char)(localObject[34] ^ 0x0));
    return localObject;
  }
  
  @Override
  protected final boolean handleTransaction(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    // Only code 1 is handled. Any other code returns false before the request is read and leaves
    // the reply untouched.
    if (paramInt1 != 1) {
      return false;
    }
    // The binder is the request's single value. If a null binder was written, this read yields
    // null and the delegate stays null.
    IBinder localIBinder = paramParcel1.readStrongBinder();
    MapCallbackDelegate localMapCallbackDelegate = null;
    if (localIBinder != null)
    {
      // The argument is 839304743 - 316776522 + 90, evaluated left to right. The resulting chars
      // are interned, so the lookup uses a shared String.
      char[] localObject3 = decodeKeyA(839304743 - 316776522 + 90);
      // queryLocalInterface returns an object only when the binder is a local Binder registered
      // under this exact descriptor. For a binder from another process it returns null.
      IInterface localObject1 = localIBinder.queryLocalInterface(new String(localObject3).intern());
      // A null lookup result fails instanceof and falls to the proxy branch, and so does a local
      // object of another type. For example, a binder from another process gets wrapped.
      if ((localObject1 instanceof MapCallbackDelegate)) {
        localMapCallbackDelegate = (MapCallbackDelegate)localObject1;
      } else {
        // The proxy is given the raw binder and builds its own descriptor in its constructor.
        localMapCallbackDelegate = new OfflineCallbackProxy(localIBinder);
      }
    }
    // onDataReceived is called with a local delegate, a new proxy or null. The no-exception reply
    // below is written only if this call returns normally.
    onDataReceived(localMapCallbackDelegate);
    paramParcel2.writeNoException();
    return true;
  }
}
