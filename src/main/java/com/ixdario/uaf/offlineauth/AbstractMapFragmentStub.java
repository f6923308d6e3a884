/*
 * Receives binder calls for two transaction codes. Each call carries one strong binder, which is
 * turned into an interface by OfflineAuthStub.asInterface, passed to one of two conversion methods
 * the subclass supplies, and answered with the resulting IObjectWrapper. The constructor gives the
 * superclass a string built by decodeChars. The final handleTransaction is the only dispatch path,
 * so subclasses can change only the conversions.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class AbstractMapFragmentStub extends BinderStub implements MarkerWrapperConverter {

    // Decodes the string handed to the superclass constructor.
    private static char[] decodeChars(int num) {
        // Slot 37 takes the seed from the argument. Each later line XORs a slot filled above with
        // a fixed constant, so the statement order matters: moving a line above the one that fills
        // the slot it reads would make it read an unset zero char.
        char[] temp = new char[55];
        // The char cast keeps only the low 16 bits of the XOR, so the high bits of the argument
        // never reach the result.
        temp[37] = (char) (0X6F02 ^ num);
        temp[16] = (char) (temp[37] ^ 0X20);
        temp[53] = (char) (temp[37] ^ 0X2C);
        temp[11] = (char) (temp[37] ^ 0X28);
        temp[24] = (char) (temp[37] ^ 0X28);
        temp[43] = (char) (temp[37] ^ 0X20);
        temp[50] = (char) (temp[24] ^ 0X0);
        temp[8] = (char) (temp[11] ^ 0XD);
        temp[31] = (char) (temp[43] ^ 0XC);
        temp[25] = (char) (temp[24] ^ 0X11);
        temp[48] = (char) (temp[24] ^ 0X20);
        temp[33] = (char) (temp[25] ^ 0X1E);
        temp[42] = (char) (temp[37] ^ 0X1E);
        temp[9] = (char) (temp[43] ^ 0XC);
        temp[45] = (char) (temp[50] ^ 0X5);
        temp[23] = (char) (temp[45] ^ 0X9);
        temp[1] = (char) (temp[53] ^ 0XA);
        temp[12] = (char) (temp[43] ^ 0X7);
        temp[14] = (char) (temp[16] ^ 0X1B);
        temp[36] = (char) (temp[31] ^ 0X4B);
        temp[5] = (char) (temp[48] ^ 0X2E);
        temp[10] = (char) (temp[12] ^ 0X40);
        temp[26] = (char) (temp[23] ^ 0X1E);
        temp[34] = (char) (temp[10] ^ 0X4F);
        temp[19] = (char) (temp[23] ^ 0XA);
        temp[35] = (char) (temp[1] ^ 0X3);
        temp[47] = (char) (temp[12] ^ 0X19);
        temp[51] = (char) (temp[12] ^ 0X1E);
        temp[17] = (char) (temp[51] ^ 0X14);
        temp[49] = (char) (temp[34] ^ 0X5);
        temp[13] = (char) (temp[25] ^ 0X14);
        temp[0] = (char) (temp[12] ^ 0XD);
        temp[2] = (char) (temp[23] ^ 0X0);
        temp[29] = (char) (temp[14] ^ 0X1C);
        temp[21] = (char) (temp[13] ^ 0X17);
        temp[20] = (char) (temp[1] ^ 0X2);
        temp[41] = (char) (temp[17] ^ 0XB);
        temp[39] = (char) (temp[21] ^ 0X1D);
        temp[32] = (char) (temp[47] ^ 0X5);
        temp[38] = (char) (temp[47] ^ 0X3E);
        temp[7] = (char) (temp[25] ^ 0X17);
        temp[54] = (char) (temp[36] ^ 0X5C);
        temp[18] = (char) (temp[17] ^ 0X4A);
        temp[27] = (char) (temp[42] ^ 0X79);
        temp[6] = (char) (temp[50] ^ 0XE);
        temp[3] = (char) (temp[7] ^ 0X49);
        temp[30] = (char) (temp[6] ^ 0X1B);
        temp[4] = (char) (temp[26] ^ 0X14);
        temp[52] = (char) (temp[4] ^ 0X13);
        temp[15] = (char) (temp[19] ^ 0X8);
        temp[46] = (char) (temp[52] ^ 0X1B);
        temp[44] = (char) (temp[9] ^ 0XB);
        temp[40] = (char) (temp[39] ^ 0X8);
        temp[22] = (char) (temp[44] ^ 0X40);
        temp[28] = (char) (temp[9] ^ 0XC);
        return temp;
    }

    public AbstractMapFragmentStub() {
        // The argument is a constant expression folded at compile time. intern() returns the
        // pooled instance, so all stubs of this class share one String object.
        super(new String(decodeChars( 412486083 - -1199597049 - 113)).intern());
    }

    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        com.google.android.gms.dynamic.IObjectWrapper wrapper;
        // Code 1 writes its reply and returns inside the switch. Code 2 has no return or break, so
        // it drops out of the switch into the shared reply code below; a case added after it would
        // be fallen into. Any other code returns false, leaving the transaction unhandled.
        switch (code) {
            default:
                return false;
            case 1:
                wrapper = toWrapperA(OfflineAuthStub.asInterface(data.readStrongBinder()));
                // The no-exception header goes in before the result, because Parcel's reply
                // convention has the reading side check that header first.
                reply.writeNoException();
                ParcelHelper.writeStrongInterface(reply, wrapper);
                return true;
            case 2:
                wrapper = toWrapperB(OfflineAuthStub.asInterface(data.readStrongBinder()));
        }
        reply.writeNoException();
        ParcelHelper.writeStrongInterface(reply, wrapper);
        return true;
    }
}
