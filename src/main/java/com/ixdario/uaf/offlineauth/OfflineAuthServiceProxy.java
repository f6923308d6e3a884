/*
 * Client-side binder proxy whose constructor hands ParcelProxyBase an interface descriptor built
 * by decodeChars from a constant seed. Each call takes a parcel from newRequestParcel, sends it
 * with a fixed transaction code through transactAndReadReply, and reads a typed answer from the
 * parcel that comes back. isSameAs sends another holder and returns the remote boolean; getVersion
 * sends no arguments and returns an int. The class declares no fields, so any transport state
 * belongs to ParcelProxyBase.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class OfflineAuthServiceProxy extends ParcelProxyBase implements ReferenceHolder {
  OfflineAuthServiceProxy(IBinder binder) {
    // The seed is a constant expression, so every proxy builds the same descriptor; intern() lets
    // all of them share one String instance for it.
    super(binder, (new String(decodeChars(234736130 + 444075613 + 73))).intern());
  }

  // Builds the binder interface descriptor character by character.
  private static char[] decodeChars(int seed) {
    // Only chars[2] is taken from the seed; each later line XORs a slot assigned above it with a
    // constant, so moving a line ahead of the one it reads would pick up an unassigned slot and
    // change the descriptor.
    char[] chars = new char[58];
    chars[2] = (char)(-10043 ^ seed);
    chars[27] = (char)(chars[2] ^ 67);
    chars[52] = (char)(chars[2] ^ 1);
    chars[33] = (char)(chars[27] ^ 0);
    chars[37] = (char)(chars[2] ^ 8);
    chars[21] = (char)(chars[33] ^ 93);
    chars[51] = (char)(chars[33] ^ 75);
    chars[39] = (char)(chars[27] ^ 64);
    chars[30] = (char)(chars[39] ^ 10);
    chars[49] = (char)(chars[30] ^ 1);
    chars[20] = (char)(chars[33] ^ 67);
    chars[6] = (char)(chars[27] ^ 65);
    chars[15] = (char)(chars[49] ^ 10);
    chars[47] = (char)(chars[49] ^ 6);
    chars[22] = (char)(chars[15] ^ 65);
    chars[48] = (char)(chars[27] ^ 66);
    chars[53] = (char)(chars[33] ^ 75);
    chars[23] = (char)(chars[22] ^ 67);
    chars[8] = (char)(chars[20] ^ 1);
    chars[43] = (char)(chars[8] ^ 37);
    chars[44] = (char)(chars[52] ^ 47);
    chars[4] = (char)(chars[20] ^ 10);
    chars[0] = (char)(chars[53] ^ 6);
    chars[14] = (char)(chars[20] ^ 31);
    chars[36] = (char)(chars[6] ^ 27);
    chars[34] = (char)(chars[22] ^ 71);
    chars[50] = (char)(chars[36] ^ 48);
    chars[3] = (char)(chars[37] ^ 75);
    chars[5] = (char)(chars[23] ^ 2);
    chars[54] = (char)(chars[53] ^ 2);
    chars[46] = (char)(chars[43] ^ 59);
    chars[13] = (char)(chars[37] ^ 1);
    chars[26] = (char)(chars[3] ^ 93);
    chars[40] = (char)(chars[8] ^ 13);
    chars[10] = (char)(chars[54] ^ 73);
    chars[9] = (char)(chars[39] ^ 11);
    chars[28] = (char)(chars[10] ^ 67);
    chars[38] = (char)(chars[51] ^ 23);
    chars[25] = (char)(chars[37] ^ 21);
    chars[35] = (char)(chars[48] ^ 2);
    chars[11] = (char)(chars[30] ^ 5);
    chars[18] = (char)(chars[38] ^ 92);
    chars[17] = (char)(chars[13] ^ 0);
    chars[7] = (char)(chars[53] ^ 2);
    chars[1] = (char)(chars[25] ^ 31);
    chars[41] = (char)(chars[54] ^ 11);
    chars[56] = (char)(chars[22] ^ 90);
    chars[12] = (char)(chars[15] ^ 1);
    chars[57] = (char)(chars[49] ^ 0);
    chars[19] = (char)(chars[43] ^ 46);
    chars[31] = (char)(chars[52] ^ 9);
    chars[24] = (char)(chars[53] ^ 4);
    chars[16] = (char)(chars[38] ^ 27);
    chars[32] = (char)(chars[53] ^ 9);
    chars[29] = (char)(chars[39] ^ 1);
    chars[55] = (char)(chars[36] ^ 21);
    chars[42] = (char)(chars[22] ^ 0);
    chars[45] = (char)(chars[2] ^ 4);
    return chars;
  }

  /**
   * Writes other through ParcelHelper.writeStrongInterface and runs transaction 17; the boolean is
   * read from the reply before recycle(), because a recycled Parcel goes back to Android's pool
   * and must not be read again.
   */
  @Override
  public final boolean isSameAs(ReferenceHolder other) throws RemoteException {
    Parcel parcel = this.newRequestParcel();
    ParcelHelper.writeStrongInterface(parcel, other);
    parcel = this.transactAndReadReply(17, parcel);
    boolean result = ParcelHelper.readBoolean(parcel);
    parcel.recycle();
    return result;
  }

  @Override
  public final int getVersion() throws RemoteException {
    // Transaction 18 carries no arguments; the code number has to match the one the remote side
    // dispatches for this call, or a different method would run there.
    Parcel reply = this.transactAndReadReply(18, this.newRequestParcel());
    int result = reply.readInt();
    // Recycled only once readInt has taken the result out of the reply.
    reply.recycle();
    return result;
  }
}
