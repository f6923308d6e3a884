/*
 * Defines a one-method Binder interface that hands an Intent and a response listener to another
 * component, plus the client side that turns a raw IBinder into a callable object. asInterface
 * returns the local object when the binder lives in this process and otherwise wraps it in Proxy2.
 * Proxy2's process call marshals the arguments into a Parcel and sends them as transaction 1. Both
 * classes build the interface descriptor at run time from a character table keyed by an int, and
 * the proxy hands the call to the default implementation only when transact reports false.
 */
package org.braderix.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUAFOperation extends IInterface {
    /**
     * Takes the request Intent and a listener object; through Proxy2 the call is one-way, so any
     * result has to come back through the listener rather than a return value.
     */
    void process(Intent input, IUAFResponseListener response) throws RemoteException;

    public static abstract class Stub extends Binder implements IUAFOperation {

        private static class Proxy2 implements IUAFOperation {
            /**
             * Remote binder that every transaction goes to; asBinder returns it unchanged so the
             * proxy can itself be passed on as a binder.
             */
            private IBinder mRemote;

            /**
             * Fallback used by process when transact returns false; getDefaultImpl reads it, and
             * it stays null until some code assigns it.
             */
            public static IUAFOperation sDefaultImpl;

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void process(Intent input, IUAFResponseListener response)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    // The token must match the descriptor the receiving side enforces, or
                    // enforceInterface there rejects the call. In the key expression subtraction
                    // binds tighter than XOR, so it evaluates as (60 - 736492754) ^ 0xd285f411.
                    data.writeInterfaceToken(new String(decodeInterfaceToken(
                            60 - 736492754 ^ 0xd285f411
                    )).intern());
                    // A leading 1 or 0 marks whether an Intent follows, so the receiver can tell
                    // null apart from a real Intent; the reader must consume this int before
                    // unparceling.
                    if (input != null) {
                        data.writeInt(1);
                        input.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The listener travels as a binder so the remote side can call back into it;
                    // null is written when no listener is given.
                    data.writeStrongBinder(response != null ? response.asBinder() : null);

                    // Code 1 selects process, no reply Parcel is passed, and flag 1 is
                    // IBinder.FLAG_ONEWAY, so transact returns without waiting for the remote
                    // method to run.
                    boolean status = mRemote.transact(1, data, null, 1);
                    // A false status means the target did not handle the code; the call is then
                    // repeated on the default implementation if one is set, and otherwise dropped
                    // without error.
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().process(input, response);
                        return;
                    }
                } finally {
                    // Recycling in finally returns the pooled Parcel even when transact throws
                    // RemoteException.
                    data.recycle();
                }

            }

            /**
             * Rebuilds the descriptor. The first slot is the key XOR a constant, and the char cast
             * keeps only its low 16 bits. Every later slot is an earlier slot XOR a small
             * constant, so the lines must keep their order.
             */
            private char[] decodeInterfaceToken(int key) {
                char[] chars = new char[35];
                chars[13] = (char)(key ^ 0xfffff715);
                chars[29] = (char)(chars[13] ^ 28);
                chars[26] = (char)(chars[29] ^ 61);
                chars[22] = (char)(chars[13] ^ 39);
                chars[25] = (char)(chars[22] ^ 15);
                chars[16] = (char)(chars[29] ^ 92);
                chars[30] = (char)(chars[22] ^ 40);
                chars[11] = (char)(chars[29] ^ 27);
                chars[8] = (char)(chars[30] ^ 0);
                chars[33] = (char)(chars[29] ^ 29);
                chars[1] = (char)(chars[11] ^ 27);
                chars[15] = (char)(chars[33] ^ 10);
                chars[32] = (char)(chars[29] ^ 27);
                chars[14] = (char)(chars[32] ^ 10);
                chars[9] = (char)(chars[15] ^ 9);
                chars[27] = (char)(chars[22] ^ 57);
                chars[18] = (char)(chars[30] ^ 8);
                chars[2] = (char)(chars[15] ^ 2);
                chars[5] = (char)(chars[1] ^ 27);
                chars[7] = (char)(chars[18] ^ 6);
                chars[0] = (char)(chars[2] ^ 8);
                chars[12] = (char)(chars[13] ^ 15);
                chars[19] = (char)(chars[13] ^ 10);
                chars[17] = (char)(chars[26] ^ 46);
                chars[31] = (char)(chars[14] ^ 23);
                chars[21] = (char)(chars[32] ^ 71);
                chars[28] = (char)(chars[11] ^ 12);
                chars[24] = (char)(chars[28] ^ 36);
                chars[23] = (char)(chars[26] ^ 26);
                chars[4] = (char)(chars[13] ^ 8);
                chars[3] = (char)(chars[33] ^ 65);
                chars[20] = (char)(chars[23] ^ 57);
                chars[10] = (char)(chars[19] ^ 8);
                chars[34] = (char)(chars[25] ^ 40);
                chars[6] = (char)(chars[22] ^ 45);
                return chars;
            }
        }

        /**
         * Converts a binder received from the framework into an IUAFOperation; a null binder gives
         * null.
         */
        public static IUAFOperation asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface yields the object attached under this descriptor when the binder
            // lives in this process, which avoids a Parcel round trip.
            IInterface local = iBinder.queryLocalInterface(new String(decodeInterfaceToken(
                    247510768 + 1426310592 - 102
            )).intern());

            // Any other binder, including a local one registered under a different interface, is
            // wrapped in a new Proxy2 so calls go through transact.
            if (local != null && local instanceof IUAFOperation) {
                return (IUAFOperation)local;
            } else {
                return new Proxy2(iBinder);
            }
        }

        /**
         * Returns Proxy2.sDefaultImpl, which is null unless some code has assigned it.
         */
        public static IUAFOperation getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        /**
         * Static builder with its own table and key, following the same rule: one slot comes from
         * the key and the rest are chained by XOR, each line reading a slot set on an earlier
         * line.
         */
        private static char[] decodeInterfaceToken(int key) {
            char[] chars = new char[35];
            chars[28] = (char)(key ^ 31791);
            chars[17] = (char)(chars[28] ^ 4);
            chars[21] = (char)(chars[28] ^ 75);
            chars[34] = (char)(chars[21] ^ 64);
            chars[4] = (char)(chars[21] ^ 72);
            chars[27] = (char)(chars[4] ^ 22);
            chars[14] = (char)(chars[28] ^ 6);
            chars[8] = (char)(chars[27] ^ 17);
            chars[22] = (char)(chars[21] ^ 103);
            chars[31] = (char)(chars[28] ^ 17);
            chars[16] = (char)(chars[8] ^ 79);
            chars[9] = (char)(chars[17] ^ 13);
            chars[29] = (char)(chars[8] ^ 19);
            chars[11] = (char)(chars[34] ^ 7);
            chars[32] = (char)(chars[8] ^ 8);
            chars[13] = (char)(chars[17] ^ 15);
            chars[1] = (char)(chars[27] ^ 2);
            chars[33] = (char)(chars[21] ^ 65);
            chars[12] = (char)(chars[27] ^ 17);
            chars[25] = (char)(chars[4] ^ 32);
            chars[15] = (char)(chars[4] ^ 3);
            chars[23] = (char)(chars[31] ^ 33);
            chars[0] = (char)(chars[28] ^ 10);
            chars[6] = (char)(chars[31] ^ 16);
            chars[2] = (char)(chars[9] ^ 11);
            chars[20] = (char)(chars[17] ^ 13);
            chars[3] = (char)(chars[32] ^ 71);
            chars[18] = (char)(chars[6] ^ 13);
            chars[19] = (char)(chars[34] ^ 10);
            chars[30] = (char)(chars[31] ^ 21);
            chars[24] = (char)(chars[30] ^ 32);
            chars[26] = (char)(chars[6] ^ 43);
            chars[7] = (char)(chars[16] ^ 65);
            chars[5] = (char)(chars[14] ^ 10);
            chars[10] = (char)(chars[33] ^ 3);
            return chars;
        }
    }
}
