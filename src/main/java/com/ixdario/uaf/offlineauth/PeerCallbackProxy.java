/*
 * Client-side binder proxy for PeerCallback. The constructor passes ParcelProxyBase a descriptor
 * that decodeChars builds from a fixed seed, and each method makes one round trip through
 * transactAndReadReply. checkCallback marshals another callback under code 19 and returns the
 * remote boolean; getResultCode uses code 20 with no arguments and returns an int. Both take their
 * answer out of the reply parcel before recycling it.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class PeerCallbackProxy extends ParcelProxyBase implements PeerCallback {
  PeerCallbackProxy(IBinder binder) {
    // A new descriptor array is built for every proxy instance, and intern() folds the equal
    // strings into one shared instance.
    super(binder, (new String(decodeChars(855817330 - -60626553 + 107))).intern());
  }

  // Builds the binder interface descriptor character by character.
  private static char[] decodeChars(int seed) {
    // chars[52] is the only slot set straight from the seed; every later line XORs a constant into
    // a slot assigned earlier, so the statement order matters and swapping two dependent lines
    // would alter the resulting characters.
    char[] chars = new char[65];
    chars[52] = (char)(-11469 ^ seed);
    chars[64] = (char)(chars[52] ^ 0);
    chars[26] = (char)(chars[64] ^ 22);
    chars[25] = (char)(chars[64] ^ 21);
    chars[41] = (char)(chars[64] ^ 9);
    chars[18] = (char)(chars[41] ^ 66);
    chars[49] = (char)(chars[25] ^ 20);
    chars[15] = (char)(chars[64] ^ 10);
    chars[38] = (char)(chars[18] ^ 92);
    chars[48] = (char)(chars[38] ^ 28);
    chars[33] = (char)(chars[26] ^ 93);
    chars[55] = (char)(chars[38] ^ 19);
    chars[39] = (char)(chars[41] ^ 2);
    chars[19] = (char)(chars[25] ^ 23);
    chars[59] = (char)(chars[39] ^ 2);
    chars[63] = (char)(chars[19] ^ 19);
    chars[8] = (char)(chars[64] ^ 9);
    chars[31] = (char)(chars[52] ^ 0);
    chars[58] = (char)(chars[33] ^ 75);
    chars[29] = (char)(chars[25] ^ 31);
    chars[2] = (char)(chars[26] ^ 30);
    chars[9] = (char)(chars[58] ^ 0);
    chars[4] = (char)(chars[59] ^ 11);
    chars[54] = (char)(chars[41] ^ 0);
    chars[53] = (char)(chars[59] ^ 30);
    chars[17] = (char)(chars[55] ^ 5);
    chars[46] = (char)(chars[55] ^ 14);
    chars[36] = (char)(chars[54] ^ 24);
    chars[24] = (char)(chars[55] ^ 0);
    chars[42] = (char)(chars[36] ^ 90);
    chars[3] = (char)(chars[26] ^ 93);
    chars[50] = (char)(chars[49] ^ 43);
    chars[37] = (char)(chars[55] ^ 4);
    chars[5] = (char)(chars[4] ^ 8);
    chars[6] = (char)(chars[55] ^ 14);
    chars[13] = (char)(chars[39] ^ 10);
    chars[11] = (char)(chars[58] ^ 4);
    chars[61] = (char)(chars[55] ^ 6);
    chars[28] = (char)(chars[53] ^ 31);
    chars[12] = (char)(chars[37] ^ 11);
    chars[60] = (char)(chars[59] ^ 9);
    chars[32] = (char)(chars[41] ^ 0);
    chars[14] = (char)(chars[59] ^ 30);
    chars[10] = (char)(chars[14] ^ 92);
    chars[23] = (char)(chars[10] ^ 67);
    chars[22] = (char)(chars[61] ^ 73);
    chars[27] = (char)(chars[33] ^ 0);
    chars[40] = (char)(chars[4] ^ 6);
    chars[57] = (char)(chars[2] ^ 41);
    chars[35] = (char)(chars[28] ^ 3);
    chars[34] = (char)(chars[8] ^ 5);
    chars[20] = (char)(chars[64] ^ 8);
    chars[1] = (char)(chars[57] ^ 43);
    chars[43] = (char)(chars[27] ^ 103);
    chars[45] = (char)(chars[63] ^ 6);
    chars[16] = (char)(chars[14] ^ 27);
    chars[62] = (char)(chars[52] ^ 4);
    chars[21] = (char)(chars[37] ^ 22);
    chars[44] = (char)(chars[24] ^ 38);
    chars[30] = (char)(chars[3] ^ 74);
    chars[0] = (char)(chars[23] ^ 14);
    chars[51] = (char)(chars[9] ^ 19);
    chars[47] = (char)(chars[18] ^ 91);
    chars[56] = (char)(chars[34] ^ 16);
    chars[7] = (char)(chars[60] ^ 2);
    return chars;
  }

  /**
   * The argument goes through ParcelHelper.writeStrongInterface before transaction 19; the
   * reference to the request is then replaced by the reply that transactAndReadReply returns, and
   * the boolean comes from that reply.
   */
  @Override
  public final boolean checkCallback(PeerCallback other) throws RemoteException {
    Parcel parcel = this.newRequestParcel();
    ParcelHelper.writeStrongInterface(parcel, other);
    parcel = this.transactAndReadReply(19, parcel);
    boolean result = ParcelHelper.readBoolean(parcel);
    parcel.recycle();
    return result;
  }

  @Override
  public final int getResultCode() throws RemoteException {
    // Code 20 sends nothing beyond the request parcel itself; readInt must run before recycle()
    // because a recycled Parcel returns to the pool.
    Parcel reply = this.transactAndReadReply(20, this.newRequestParcel());
    int result = reply.readInt();
    reply.recycle();
    return result;
  }
}
