/*
 * Base class for local PeerCallback implementations, plus the static entry point that turns an
 * IBinder into a PeerCallback. asInterface asks the binder for an object held in this process
 * under the descriptor and returns it directly when it has the right type; otherwise it wraps the
 * binder in a PeerCallbackProxy. The constructor and asInterface build the descriptor from the
 * same seed expression, so both sides of that lookup use one string.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.IInterface;

public abstract class PeerCallbackStub extends BinderStub implements PeerCallback {
  /**
   * Three outcomes: a null binder gives null; a binder whose local interface is a PeerCallback is
   * cast and returned with no transaction at all; anything else, including a local object of
   * another type, gets a new PeerCallbackProxy.
   */
  public static PeerCallback asInterface(IBinder binder) {
    if(binder == null) {
      return null;
    } else {
      char[] descriptor = decodeChars(114 - 1912938385 ^ 0xce3a74b9);
      // queryLocalInterface returns an object only for a binder living in this process that was
      // attached under this exact descriptor; for a remote binder it gives null, so the instanceof
      // test fails and the proxy branch is taken.
      IInterface local = binder.queryLocalInterface((new String(descriptor)).intern());
      return !(local instanceof PeerCallback)?new PeerCallbackProxy(binder):(PeerCallback)local;
    }
  }

  // Builds the binder interface descriptor character by character.
  private static char[] decodeChars(int seed) {
    char[] chars = new char[65];
    // chars[50] alone comes from the seed; each later assignment derives its slot by XOR from one
    // set on a previous line, so the lines cannot be reordered freely.
    chars[50] = (char)(-27625 ^ seed);
    chars[58] = (char)(chars[50] ^ 42);
    chars[62] = (char)(chars[58] ^ 4);
    chars[63] = (char)(chars[58] ^ 17);
    chars[53] = (char)(chars[62] ^ 19);
    chars[23] = (char)(chars[50] ^ 34);
    chars[61] = (char)(chars[23] ^ 10);
    chars[52] = (char)(chars[62] ^ 4);
    chars[40] = (char)(chars[52] ^ 4);
    chars[33] = (char)(chars[40] ^ 79);
    chars[41] = (char)(chars[33] ^ 66);
    chars[59] = (char)(chars[23] ^ 1);
    chars[17] = (char)(chars[53] ^ 22);
    chars[1] = (char)(chars[52] ^ 10);
    chars[28] = (char)(chars[50] ^ 34);
    chars[64] = (char)(chars[23] ^ 8);
    chars[18] = (char)(chars[63] ^ 90);
    chars[54] = (char)(chars[58] ^ 9);
    chars[44] = (char)(chars[52] ^ 34);
    chars[6] = (char)(chars[52] ^ 10);
    chars[39] = (char)(chars[62] ^ 15);
    chars[19] = (char)(chars[64] ^ 2);
    chars[46] = (char)(chars[58] ^ 10);
    chars[3] = (char)(chars[39] ^ 64);
    chars[55] = (char)(chars[33] ^ 79);
    chars[48] = (char)(chars[55] ^ 15);
    chars[15] = (char)(chars[59] ^ 3);
    chars[36] = (char)(chars[48] ^ 26);
    chars[8] = (char)(chars[41] ^ 0);
    chars[30] = (char)(chars[63] ^ 16);
    chars[27] = (char)(chars[6] ^ 65);
    chars[4] = (char)(chars[36] ^ 19);
    chars[5] = (char)(chars[1] ^ 0);
    chars[47] = (char)(chars[3] ^ 91);
    chars[45] = (char)(chars[4] ^ 21);
    chars[37] = (char)(chars[63] ^ 17);
    chars[26] = (char)(chars[41] ^ 31);
    chars[56] = (char)(chars[27] ^ 87);
    chars[14] = (char)(chars[27] ^ 92);
    chars[9] = (char)(chars[62] ^ 4);
    chars[11] = (char)(chars[62] ^ 0);
    chars[42] = (char)(chars[39] ^ 64);
    chars[60] = (char)(chars[6] ^ 10);
    chars[31] = (char)(chars[56] ^ 28);
    chars[25] = (char)(chars[4] ^ 23);
    chars[38] = (char)(chars[8] ^ 30);
    chars[20] = (char)(chars[3] ^ 67);
    chars[57] = (char)(chars[54] ^ 40);
    chars[43] = (char)(chars[31] ^ 44);
    chars[29] = (char)(chars[50] ^ 32);
    chars[49] = (char)(chars[39] ^ 10);
    chars[12] = (char)(chars[9] ^ 11);
    chars[51] = (char)(chars[57] ^ 50);
    chars[24] = (char)(chars[58] ^ 4);
    chars[16] = (char)(chars[49] ^ 13);
    chars[22] = (char)(chars[55] ^ 79);
    chars[10] = (char)(chars[58] ^ 75);
    chars[34] = (char)(chars[20] ^ 4);
    chars[0] = (char)(chars[1] ^ 12);
    chars[7] = (char)(chars[0] ^ 4);
    chars[35] = (char)(chars[10] ^ 64);
    chars[13] = (char)(chars[26] ^ 23);
    chars[2] = (char)(chars[50] ^ 34);
    chars[21] = (char)(chars[14] ^ 1);
    chars[32] = (char)(chars[30] ^ 8);
    return chars;
  }

  /**
   * This seed expression must stay identical to the one in asInterface; if they diverged, the
   * descriptor given to BinderStub would no longer match the one asInterface looks up.
   */
  protected PeerCallbackStub() {
    super(new String(decodeChars(114 - 1912938385 ^ 0xce3a74b9)).intern());
  }
}
