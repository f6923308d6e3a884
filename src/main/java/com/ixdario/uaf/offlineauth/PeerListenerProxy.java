package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side binder proxy for PeerListener that sends each call as a transaction through
 * ParcelProxyBase. Its constructor gives the base class a descriptor that decodeChars computes
 * from a fixed seed. checkPeer writes another listener into the request under code 5 and returns
 * the boolean from the reply; getLevel sends code 6 with no arguments and returns an int. In both
 * methods the reply is read fully before it is recycled.
 */
public final class PeerListenerProxy extends ParcelProxyBase implements PeerListener {
  PeerListenerProxy(IBinder binder) {
    // The seed is a compile-time constant, so every instance derives the same descriptor; intern()
    // keeps a single shared String for it.
    super(binder, (new String(decodeChars(58 - 1526112643 ^ 0xb9e5c84e))).intern());
  }

  // Builds the binder interface descriptor character by character.
  private static char[] decodeChars(int seed) {
    // Only chars[36] comes directly from the seed; each following line XORs a constant into a slot
    // already filled above it, so a line moved ahead of the slot it reads would produce a
    // different descriptor.
    char[] chars = new char[66];
    chars[36] = (char)(-26995 ^ seed);
    chars[25] = (char)(chars[36] ^ 4);
    chars[55] = (char)(chars[36] ^ 29);
    chars[26] = (char)(chars[55] ^ 26);
    chars[14] = (char)(chars[25] ^ 2);
    chars[13] = (char)(chars[55] ^ 13);
    chars[22] = (char)(chars[13] ^ 74);
    chars[17] = (char)(chars[13] ^ 0);
    chars[58] = (char)(chars[14] ^ 54);
    chars[54] = (char)(chars[13] ^ 0);
    chars[63] = (char)(chars[55] ^ 8);
    chars[52] = (char)(chars[13] ^ 13);
    chars[11] = (char)(chars[26] ^ 18);
    chars[5] = (char)(chars[11] ^ 14);
    chars[6] = (char)(chars[63] ^ 14);
    chars[39] = (char)(chars[22] ^ 64);
    chars[65] = (char)(chars[13] ^ 1);
    chars[33] = (char)(chars[63] ^ 79);
    chars[30] = (char)(chars[11] ^ 5);
    chars[20] = (char)(chars[13] ^ 9);
    chars[64] = (char)(chars[54] ^ 16);
    chars[44] = (char)(chars[39] ^ 39);
    chars[57] = (char)(chars[36] ^ 19);
    chars[9] = (char)(chars[58] ^ 33);
    chars[28] = (char)(chars[57] ^ 10);
    chars[21] = (char)(chars[57] ^ 20);
    chars[46] = (char)(chars[57] ^ 3);
    chars[49] = (char)(chars[5] ^ 29);
    chars[60] = (char)(chars[44] ^ 37);
    chars[15] = (char)(chars[52] ^ 6);
    chars[0] = (char)(chars[6] ^ 12);
    chars[24] = (char)(chars[21] ^ 18);
    chars[7] = (char)(chars[20] ^ 10);
    chars[27] = (char)(chars[0] ^ 77);
    chars[61] = (char)(chars[26] ^ 22);
    chars[51] = (char)(chars[49] ^ 7);
    chars[35] = (char)(chars[24] ^ 15);
    chars[10] = (char)(chars[7] ^ 73);
    chars[41] = (char)(chars[26] ^ 31);
    chars[40] = (char)(chars[46] ^ 5);
    chars[1] = (char)(chars[28] ^ 2);
    chars[59] = (char)(chars[40] ^ 4);
    chars[47] = (char)(chars[1] ^ 0);
    chars[32] = (char)(chars[0] ^ 15);
    chars[12] = (char)(chars[24] ^ 15);
    chars[48] = (char)(chars[51] ^ 26);
    chars[50] = (char)(chars[28] ^ 47);
    chars[37] = (char)(chars[58] ^ 33);
    chars[4] = (char)(chars[59] ^ 2);
    chars[38] = (char)(chars[20] ^ 31);
    chars[23] = (char)(chars[64] ^ 25);
    chars[16] = (char)(chars[40] ^ 8);
    chars[19] = (char)(chars[50] ^ 37);
    chars[31] = (char)(chars[17] ^ 1);
    chars[62] = (char)(chars[63] ^ 6);
    chars[2] = (char)(chars[11] ^ 12);
    chars[3] = (char)(chars[55] ^ 71);
    chars[34] = (char)(chars[57] ^ 14);
    chars[42] = (char)(chars[33] ^ 0);
    chars[45] = (char)(chars[49] ^ 28);
    chars[56] = (char)(chars[65] ^ 11);
    chars[18] = (char)(chars[45] ^ 64);
    chars[53] = (char)(chars[28] ^ 1);
    chars[8] = (char)(chars[61] ^ 9);
    chars[29] = (char)(chars[20] ^ 2);
    chars[43] = (char)(chars[39] ^ 39);
    return chars;
  }

  /**
   * The other listener is written with ParcelHelper.writeStrongInterface before transaction 5 is
   * sent; the request variable is then reused for the reply, from which the boolean is read.
   */
  @Override
  public final boolean checkPeer(PeerListener other) throws RemoteException {
    Parcel parcel = this.newRequestParcel();
    ParcelHelper.writeStrongInterface(parcel, other);
    parcel = this.transactAndReadReply(5, parcel);
    boolean result = ParcelHelper.readBoolean(parcel);
    parcel.recycle();
    return result;
  }

  @Override
  public final int getLevel() throws RemoteException {
    // Code 6 has to match the remote side's dispatch for this call; the int is read before
    // recycle() hands the parcel back to the pool.
    Parcel reply = this.transactAndReadReply(6, this.newRequestParcel());
    int result = reply.readInt();
    reply.recycle();
    return result;
  }
}
