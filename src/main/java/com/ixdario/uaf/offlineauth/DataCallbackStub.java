/*
 * Turns incoming binder transactions into onData calls that carry a GoogleMapDelegate. The
 * constructor registers a descriptor produced by the static decodeDescriptor. For code 1,
 * handleTransaction reads a strong binder from the parcel and resolves it using a second
 * descriptor from decodeInterfaceName. It then either reuses a same-process GoogleMapDelegate or
 * wraps the binder in a MapProxy. Both descriptors are rebuilt from integer seeds by XOR chains,
 * and the second one is rebuilt on every code 1 call. Subclasses implement onData, and the reply
 * is marked successful only after onData returns.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DataCallbackStub extends BinderStub implements DataCallback {
    public DataCallbackStub() {
        // The seed is the sum of three int constants, folded at compile time without leaving int
        // range. decodeDescriptor has to be static, because Java allows only static calls inside
        // the super argument, before the instance exists.
        super(new String(decodeDescriptor(1765859073 + 329200345 + 71)).intern());
    }

    /** Decode the characters to reveal a descriptor for a binder interface. */
    private char[] decodeInterfaceName(int seed) {
        char[] descriptorChars = new char[55];
        descriptorChars[33] = (char) (28399 ^ seed);
        descriptorChars[38] = (char) (descriptorChars[33] ^ 41);
        descriptorChars[3] = (char) (descriptorChars[38] ^ 105);
        descriptorChars[47] = (char) (descriptorChars[33] ^ 42);
        descriptorChars[7] = (char) (descriptorChars[38] ^ 32);
        descriptorChars[46] = (char) (descriptorChars[3] ^ 94);
        descriptorChars[8] = (char) (descriptorChars[47] ^ 40);
        descriptorChars[53] = (char) (descriptorChars[7] ^ 19);
        descriptorChars[34] = (char) (descriptorChars[33] ^ 15);
        descriptorChars[13] = (char) (descriptorChars[34] ^ 5);
        descriptorChars[6] = (char) (descriptorChars[47] ^ 43);
        descriptorChars[41] = (char) (descriptorChars[53] ^ 19);
        descriptorChars[48] = (char) (descriptorChars[8] ^ 9);
        descriptorChars[4] = (char) (descriptorChars[38] ^ 32);
        descriptorChars[36] = (char) (descriptorChars[41] ^ 73);
        descriptorChars[22] = (char) (descriptorChars[7] ^ 73);
        descriptorChars[19] = (char) (descriptorChars[33] ^ 9);
        descriptorChars[49] = (char) (descriptorChars[48] ^ 9);
        descriptorChars[35] = (char) (descriptorChars[53] ^ 24);
        descriptorChars[18] = (char) (descriptorChars[49] ^ 66);
        descriptorChars[30] = (char) (descriptorChars[33] ^ 26);
        descriptorChars[5] = (char) (descriptorChars[47] ^ 43);
        descriptorChars[39] = (char) (descriptorChars[48] ^ 10);
        descriptorChars[43] = (char) (descriptorChars[41] ^ 2);
        descriptorChars[42] = (char) (descriptorChars[41] ^ 11);
        descriptorChars[0] = (char) (descriptorChars[34] ^ 2);
        descriptorChars[20] = (char) (descriptorChars[30] ^ 25);
        descriptorChars[24] = (char) (descriptorChars[47] ^ 37);
        descriptorChars[52] = (char) (descriptorChars[3] ^ 79);
        descriptorChars[23] = (char) (descriptorChars[34] ^ 12);
        descriptorChars[54] = (char) (descriptorChars[7] ^ 2);
        descriptorChars[31] = (char) (descriptorChars[18] ^ 75);
        descriptorChars[45] = (char) (descriptorChars[18] ^ 79);
        descriptorChars[27] = (char) (descriptorChars[33] ^ 64);
        descriptorChars[51] = (char) (descriptorChars[22] ^ 73);
        descriptorChars[9] = (char) (descriptorChars[35] ^ 9);
        descriptorChars[10] = (char) (descriptorChars[6] ^ 65);
        descriptorChars[2] = (char) (descriptorChars[45] ^ 12);
        descriptorChars[50] = (char) (descriptorChars[22] ^ 75);
        descriptorChars[28] = (char) (descriptorChars[2] ^ 4);
        descriptorChars[21] = (char) (descriptorChars[13] ^ 23);
        descriptorChars[16] = (char) (descriptorChars[46] ^ 25);
        descriptorChars[40] = (char) (descriptorChars[24] ^ 14);
        descriptorChars[25] = (char) (descriptorChars[24] ^ 17);
        descriptorChars[12] = (char) (descriptorChars[47] ^ 42);
        descriptorChars[17] = (char) (descriptorChars[45] ^ 5);
        descriptorChars[32] = (char) (descriptorChars[5] ^ 29);
        descriptorChars[29] = (char) (descriptorChars[32] ^ 28);
        descriptorChars[37] = (char) (descriptorChars[16] ^ 32);
        descriptorChars[14] = (char) (descriptorChars[41] ^ 21);
        descriptorChars[15] = (char) (descriptorChars[47] ^ 43);
        descriptorChars[1] = (char) (descriptorChars[28] ^ 6);
        descriptorChars[44] = (char) (descriptorChars[33] ^ 35);
        descriptorChars[26] = (char) (descriptorChars[29] ^ 29);
        descriptorChars[11] = (char) (descriptorChars[21] ^ 18);
        return descriptorChars;
    }

    /** Decode the characters to reveal a descriptor for a binder interface. */
    private static char[] decodeDescriptor(int seed) {
        char[] descriptorChars = new char[56];
        descriptorChars[29] = (char) (4687 ^ seed);
        descriptorChars[39] = (char) (descriptorChars[29] ^ 0);
        descriptorChars[33] = (char) (descriptorChars[39] ^ 0);
        descriptorChars[14] = (char) (descriptorChars[33] ^ 28);
        descriptorChars[5] = (char) (descriptorChars[14] ^ 29);
        descriptorChars[15] = (char) (descriptorChars[14] ^ 29);
        descriptorChars[47] = (char) (descriptorChars[39] ^ 23);
        descriptorChars[20] = (char) (descriptorChars[33] ^ 3);
        descriptorChars[38] = (char) (descriptorChars[15] ^ 32);
        descriptorChars[17] = (char) (descriptorChars[14] ^ 22);
        descriptorChars[53] = (char) (descriptorChars[38] ^ 46);
        descriptorChars[21] = (char) (descriptorChars[29] ^ 29);
        descriptorChars[3] = (char) (descriptorChars[17] ^ 74);
        descriptorChars[22] = (char) (descriptorChars[29] ^ 64);
        descriptorChars[34] = (char) (descriptorChars[17] ^ 5);
        descriptorChars[50] = (char) (descriptorChars[39] ^ 2);
        descriptorChars[0] = (char) (descriptorChars[53] ^ 2);
        descriptorChars[36] = (char) (descriptorChars[3] ^ 0);
        descriptorChars[23] = (char) (descriptorChars[53] ^ 12);
        descriptorChars[18] = (char) (descriptorChars[20] ^ 67);
        descriptorChars[32] = (char) (descriptorChars[38] ^ 61);
        descriptorChars[13] = (char) (descriptorChars[0] ^ 7);
        descriptorChars[54] = (char) (descriptorChars[13] ^ 7);
        descriptorChars[10] = (char) (descriptorChars[47] ^ 87);
        descriptorChars[27] = (char) (descriptorChars[10] ^ 0);
        descriptorChars[26] = (char) (descriptorChars[39] ^ 29);
        descriptorChars[7] = (char) (descriptorChars[5] ^ 8);
        descriptorChars[48] = (char) (descriptorChars[23] ^ 46);
        descriptorChars[40] = (char) (descriptorChars[17] ^ 41);
        descriptorChars[6] = (char) (descriptorChars[5] ^ 0);
        descriptorChars[42] = (char) (descriptorChars[7] ^ 23);
        descriptorChars[9] = (char) (descriptorChars[36] ^ 75);
        descriptorChars[43] = (char) (descriptorChars[26] ^ 33);
        descriptorChars[19] = (char) (descriptorChars[22] ^ 73);
        descriptorChars[44] = (char) (descriptorChars[21] ^ 22);
        descriptorChars[52] = (char) (descriptorChars[39] ^ 12);
        descriptorChars[51] = (char) (descriptorChars[7] ^ 11);
        descriptorChars[16] = (char) (descriptorChars[51] ^ 5);
        descriptorChars[45] = (char) (descriptorChars[18] ^ 79);
        descriptorChars[11] = (char) (descriptorChars[9] ^ 4);
        descriptorChars[25] = (char) (descriptorChars[39] ^ 30);
        descriptorChars[4] = (char) (descriptorChars[13] ^ 3);
        descriptorChars[2] = (char) (descriptorChars[5] ^ 2);
        descriptorChars[31] = (char) (descriptorChars[21] ^ 22);
        descriptorChars[24] = (char) (descriptorChars[13] ^ 5);
        descriptorChars[37] = (char) (descriptorChars[18] ^ 103);
        descriptorChars[8] = (char) (descriptorChars[6] ^ 3);
        descriptorChars[41] = (char) (descriptorChars[14] ^ 19);
        descriptorChars[46] = (char) (descriptorChars[41] ^ 5);
        descriptorChars[35] = (char) (descriptorChars[7] ^ 11);
        descriptorChars[49] = (char) (descriptorChars[46] ^ 5);
        descriptorChars[55] = (char) (descriptorChars[25] ^ 27);
        descriptorChars[28] = (char) (descriptorChars[53] ^ 8);
        descriptorChars[12] = (char) (descriptorChars[31] ^ 11);
        descriptorChars[30] = (char) (descriptorChars[0] ^ 23);
        descriptorChars[1] = (char) (descriptorChars[22] ^ 65);
        return descriptorChars;
    }

    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 is the only transaction handled; any other code returns false and leaves data and
        // reply untouched.
        if (code == 1) {
            // Reads the binder the caller wrote into the parcel. If the caller wrote null, this is
            // null and onData receives null instead of a delegate.
            IBinder binder = data.readStrongBinder();
            GoogleMapDelegate delegate;

            if (binder == null) {
                delegate = null;
            } else {
                // The seed is folded to one int at compile time. The descriptor is rebuilt and
                // interned on each call rather than kept in a field, so every code 1 transaction
                // repeats the XOR chain.
                char[] c = decodeInterfaceName(877365887 - 240655340 - 18);
                String descriptor = new String(c).intern();
                // queryLocalInterface returns the object attached to this binder in the same
                // process when its descriptor matches the given one. It returns null for a binder
                // from another process.
                IInterface localInterface = binder.queryLocalInterface(descriptor);
                // A null result fails instanceof. So a remote binder, and a local object of some
                // other type, both fall through to the proxy branch.
                if ((localInterface instanceof GoogleMapDelegate))
                    delegate = (GoogleMapDelegate) localInterface;
                else {
                    // MapProxy wraps the raw binder, so onData receives a usable GoogleMapDelegate
                    // in every non-null case, whichever process owns the object.
                    delegate = new MapProxy(binder);
                }
            }
            // If onData throws RemoteException, the exception leaves before writeNoException runs,
            // so reply carries no success marker.
            onData(delegate);
            reply.writeNoException();
            return true;
        }
        return false;
    }
}
