/*
 * Base class for local PeerListener implementations, together with asInterface, which converts an
 * IBinder into a PeerListener. A binder that already holds a PeerListener in this process under
 * the descriptor is returned as that object; any other non-null binder is wrapped in a
 * PeerListenerProxy so its calls travel as transactions. The constructor and asInterface compute
 * the descriptor from one shared seed expression, keeping the string the stub is built with equal
 * to the one asInterface searches for.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.IInterface;

public abstract class PeerListenerStub extends BinderStub implements PeerListener {
  /**
   * For example, a null binder returns null; a same-process binder attached under this descriptor
   * with a PeerListener object returns that object unchanged; a remote binder yields null from
   * queryLocalInterface and gets a new proxy.
   */
  public static PeerListener asInterface(IBinder binder) {
    if(binder == null) {
      return null;
    } else {
      char[] descriptor = decodeChars((0x1a664f9 ^ 0x3961f012) + 9);
      // The lookup succeeds only for an exact descriptor match, so the string built here must
      // equal the one the constructor passes to BinderStub.
      IInterface local = binder.queryLocalInterface((new String(descriptor)).intern());
      // The instanceof check also covers a local object of an unrelated type, which is then
      // treated like a remote binder and wrapped.
      return !(local instanceof PeerListener)?new PeerListenerProxy(binder):(PeerListener)local;
    }
  }

  // Builds the binder interface descriptor character by character.
  private static char[] decodeChars(int seed) {
    char[] chars = new char[66];
    // chars[33] is the only slot set from the seed; every subsequent line XORs a constant into a
    // slot assigned earlier, so changing the order of dependent lines would change the descriptor.
    chars[33] = (char)(-27430 ^ seed);
    chars[9] = (char)(chars[33] ^ 75);
    chars[26] = (char)(chars[9] ^ 22);
    chars[15] = (char)(chars[9] ^ 10);
    chars[64] = (char)(chars[26] ^ 7);
    chars[17] = (char)(chars[15] ^ 11);
    chars[47] = (char)(chars[26] ^ 28);
    chars[41] = (char)(chars[47] ^ 3);
    chars[25] = (char)(chars[26] ^ 3);
    chars[14] = (char)(chars[9] ^ 23);
    chars[42] = (char)(chars[9] ^ 75);
    chars[48] = (char)(chars[14] ^ 29);
    chars[61] = (char)(chars[26] ^ 22);
    chars[59] = (char)(chars[41] ^ 9);
    chars[0] = (char)(chars[61] ^ 6);
    chars[56] = (char)(chars[61] ^ 11);
    chars[53] = (char)(chars[9] ^ 9);
    chars[52] = (char)(chars[14] ^ 27);
    chars[6] = (char)(chars[52] ^ 6);
    chars[20] = (char)(chars[33] ^ 67);
    chars[4] = (char)(chars[15] ^ 8);
    chars[34] = (char)(chars[17] ^ 13);
    chars[18] = (char)(chars[25] ^ 94);
    chars[57] = (char)(chars[41] ^ 11);
    chars[62] = (char)(chars[15] ^ 8);
    chars[55] = (char)(chars[6] ^ 6);
    chars[23] = (char)(chars[6] ^ 2);
    chars[31] = (char)(chars[41] ^ 9);
    chars[13] = (char)(chars[56] ^ 10);
    chars[30] = (char)(chars[59] ^ 1);
    chars[63] = (char)(chars[64] ^ 21);
    chars[45] = (char)(chars[23] ^ 3);
    chars[38] = (char)(chars[18] ^ 92);
    chars[11] = (char)(chars[38] ^ 19);
    chars[40] = (char)(chars[41] ^ 13);
    chars[46] = (char)(chars[61] ^ 1);
    chars[1] = (char)(chars[18] ^ 65);
    chars[32] = (char)(chars[1] ^ 3);
    chars[54] = (char)(chars[63] ^ 5);
    chars[3] = (char)(chars[42] ^ 0);
    chars[8] = (char)(chars[26] ^ 31);
    chars[12] = (char)(chars[30] ^ 10);
    chars[22] = (char)(chars[45] ^ 64);
    chars[49] = (char)(chars[57] ^ 21);
    chars[50] = (char)(chars[17] ^ 38);
    chars[36] = (char)(chars[38] ^ 6);
    chars[51] = (char)(chars[34] ^ 28);
    chars[65] = (char)(chars[3] ^ 75);
    chars[2] = (char)(chars[14] ^ 31);
    chars[28] = (char)(chars[38] ^ 31);
    chars[19] = (char)(chars[6] ^ 8);
    chars[58] = (char)(chars[61] ^ 33);
    chars[10] = (char)(chars[30] ^ 74);
    chars[24] = (char)(chars[19] ^ 6);
    chars[7] = (char)(chars[11] ^ 6);
    chars[29] = (char)(chars[17] ^ 11);
    chars[43] = (char)(chars[10] ^ 103);
    chars[16] = (char)(chars[61] ^ 12);
    chars[21] = (char)(chars[20] ^ 30);
    chars[5] = (char)(chars[2] ^ 2);
    chars[39] = (char)(chars[13] ^ 10);
    chars[60] = (char)(chars[33] ^ 66);
    chars[37] = (char)(chars[53] ^ 9);
    chars[35] = (char)(chars[21] ^ 29);
    chars[44] = (char)(chars[56] ^ 39);
    chars[27] = (char)(chars[45] ^ 64);
    return chars;
  }

  protected PeerListenerStub() {
    // Uses the same seed expression as asInterface; editing one of the two alone would make the
    // stub's descriptor differ from the one asInterface searches for.
    super(new String(decodeChars((0x1a664f9 ^ 0x3961f012) + 9)).intern());
  }
}
