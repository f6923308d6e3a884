/*
 * Defines the callback interface through which a result Intent is delivered, together with the
 * receiving-side Stub that a caller subclasses to obtain that result. The constructor registers
 * the object under a descriptor so that a same-process lookup finds it directly. onTransact
 * unpacks an incoming transaction 1 into an onResult call. Both descriptor strings are rebuilt at
 * run time from XOR-chained character tables: one is computed statically for the constructor and
 * the other on every call inside onTransact.
 */
package org.braderix.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUAFResponseListener extends IInterface {
    /**
     * Receives the result Intent, which is null when the sender marked none; the Stub calls it on
     * whichever thread runs onTransact.
     */
    void onResult(Intent result);

    public static abstract class Stub extends Binder implements IUAFResponseListener {
        /**
         * attachInterface ties this object to the descriptor, so queryLocalInterface in the same
         * process returns it instead of a proxy. The key evaluates as (0x7bbad4f2 ^ 0x6772067c) +
         * 22, since the parenthesised XOR runs before the addition.
         */
        public Stub() {
            attachInterface(this, new String(decodeDescriptor((0x7bbad4f2 ^ 0x6772067c) + 22)).intern());
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the binder, so this object is what gets written into a Parcel
            // when a listener is sent.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // The descriptor is rebuilt and interned on every transaction, including codes that
            // end up in the superclass.
            String desc = new String(decodeInterfaceToken((0x6bf295b7 ^ 0x35552d81) + 99)).intern();
            switch (code) {
                 // INTERFACE_TRANSACTION is the framework's descriptor query; answering with desc
                 // lets a caller check which interface this binder serves.
                 case INTERFACE_TRANSACTION:
                 {
                     reply.writeString(desc);
                     return true;
                 }
                case 1: {

                    // enforceInterface throws SecurityException when the Parcel's leading token
                    // differs from desc, so a mismatched sender never reaches onResult.
                    data.enforceInterface(desc);
                    Intent response;
                    // Reads the 1/0 marker a sender writes ahead of a parcelable: a nonzero value
                    // means an Intent follows, and zero gives null.
                    if (data.readInt() != 0) {
                        response = Intent.CREATOR.createFromParcel(data);
                    } else {
                        response = null;
                    }
                    this.onResult(response);
                    // Records a normal return in the reply, which the caller reads as no
                    // exception.
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder.onTransact, which handles the framework's own codes and
            // returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Builds the 42-char descriptor checked in onTransact. The first slot is the key XOR a
         * constant, cut to 16 bits by the char cast. Every other slot XORs an earlier slot with a
         * small constant, so reordering the lines would read slots that are still zero.
         */
        private char[] decodeInterfaceToken(int key) {
            char[] chars = new char[42];
            chars[24] = (char)(key ^ 0xffffb8d8);
            chars[18] = (char)(chars[24] ^ 40);
            chars[15] = (char)(chars[18] ^ 12);
            chars[28] = (char)(chars[18] ^ 26);
            chars[25] = (char)(chars[15] ^ 35);
            chars[26] = (char)(chars[15] ^ 55);
            chars[29] = (char)(chars[24] ^ 49);
            chars[1] = (char)(chars[26] ^ 32);
            chars[36] = (char)(chars[1] ^ 1);
            chars[4] = (char)(chars[36] ^ 21);
            chars[14] = (char)(chars[24] ^ 34);
            chars[9] = (char)(chars[36] ^ 31);
            chars[5] = (char)(chars[18] ^ 0);
            chars[38] = (char)(chars[25] ^ 35);
            chars[19] = (char)(chars[4] ^ 2);
            chars[22] = (char)(chars[36] ^ 58);
            chars[10] = (char)(chars[36] ^ 31);
            chars[20] = (char)(chars[24] ^ 45);
            chars[0] = (char)(chars[15] ^ 10);
            chars[12] = (char)(chars[5] ^ 8);
            chars[21] = (char)(chars[25] ^ 104);
            chars[2] = (char)(chars[0] ^ 8);
            chars[40] = (char)(chars[21] ^ 75);
            chars[3] = (char)(chars[1] ^ 92);
            chars[23] = (char)(chars[1] ^ 39);
            chars[16] = (char)(chars[15] ^ 75);
            chars[13] = (char)(chars[25] ^ 40);
            chars[33] = (char)(chars[38] ^ 0);
            chars[27] = (char)(chars[9] ^ 9);
            chars[35] = (char)(chars[27] ^ 12);
            chars[17] = (char)(chars[4] ^ 7);
            chars[34] = (char)(chars[5] ^ 37);
            chars[32] = (char)(chars[18] ^ 26);
            chars[39] = (char)(chars[28] ^ 29);
            chars[31] = (char)(chars[14] ^ 13);
            chars[37] = (char)(chars[38] ^ 17);
            chars[11] = (char)(chars[38] ^ 12);
            chars[41] = (char)(chars[18] ^ 27);
            chars[8] = (char)(chars[22] ^ 40);
            chars[30] = (char)(chars[34] ^ 35);
            chars[6] = (char)(chars[34] ^ 40);
            chars[7] = (char)(chars[32] ^ 28);
            return chars;
        }

        /**
         * Static builder for the descriptor passed to attachInterface in the constructor. It uses
         * the same scheme with its own key and table, and each line depends on slots set before
         * it.
         */
        private static char[] decodeDescriptor(int key) {
            char[] chars = new char[42];
            chars[20] = (char)(key ^ 0xffffd2c8);
            chars[18] = (char)(chars[20] ^ 5);
            chars[30] = (char)(chars[18] ^ 6);
            chars[4] = (char)(chars[18] ^ 15);
            chars[7] = (char)(chars[4] ^ 9);
            chars[5] = (char)(chars[30] ^ 6);
            chars[10] = (char)(chars[4] ^ 10);
            chars[23] = (char)(chars[20] ^ 57);
            chars[28] = (char)(chars[4] ^ 21);
            chars[25] = (char)(chars[20] ^ 42);
            chars[2] = (char)(chars[28] ^ 20);
            chars[6] = (char)(chars[23] ^ 49);
            chars[31] = (char)(chars[23] ^ 59);
            chars[33] = (char)(chars[4] ^ 3);
            chars[22] = (char)(chars[18] ^ 32);
            chars[16] = (char)(chars[30] ^ 65);
            chars[39] = (char)(chars[5] ^ 7);
            chars[1] = (char)(chars[7] ^ 29);
            chars[19] = (char)(chars[23] ^ 49);
            chars[15] = (char)(chars[19] ^ 1);
            chars[40] = (char)(chars[39] ^ 11);
            chars[29] = (char)(chars[31] ^ 30);
            chars[21] = (char)(chars[30] ^ 65);
            chars[17] = (char)(chars[10] ^ 13);
            chars[11] = (char)(chars[7] ^ 6);
            chars[13] = (char)(chars[39] ^ 0);
            chars[35] = (char)(chars[21] ^ 71);
            chars[26] = (char)(chars[20] ^ 62);
            chars[34] = (char)(chars[35] ^ 37);
            chars[14] = (char)(chars[29] ^ 19);
            chars[0] = (char)(chars[29] ^ 31);
            chars[12] = (char)(chars[1] ^ 19);
            chars[8] = (char)(chars[2] ^ 6);
            chars[36] = (char)(chars[22] ^ 58);
            chars[27] = (char)(chars[11] ^ 12);
            chars[9] = (char)(chars[20] ^ 0);
            chars[38] = (char)(chars[18] ^ 12);
            chars[41] = (char)(chars[21] ^ 92);
            chars[24] = (char)(chars[19] ^ 37);
            chars[37] = (char)(chars[28] ^ 7);
            chars[3] = (char)(chars[11] ^ 71);
            chars[32] = (char)(chars[18] ^ 26);
            return chars;
        }
    }
}
