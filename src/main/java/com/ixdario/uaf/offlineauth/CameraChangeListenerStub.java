/*
 * Serves the receiving side of a camera-change callback. A transaction with code 1 carries a
 * CameraPosition, which is rebuilt from the parcel and handed to onCameraChange, implemented by
 * subclasses. The constructor passes the superclass a string built by decodeChars, and the final
 * handleTransaction is the only dispatch path.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraChangeListenerStub extends BinderStub implements CameraChangeListener {

    // Decodes the string handed to the superclass constructor.
    private static char[] decodeChars(int num) {
        // Slot 10 takes the seed from the argument. Later lines XOR a slot filled above with a
        // constant, so the statement order must be kept or a line would read an unset zero slot.
        char[] temp = new char[60];
        temp[10] = (char) (0X1257 ^ num);
        temp[1] = (char) (temp[10] ^ 0X41);
        temp[36] = (char) (temp[1] ^ 0X41);
        temp[11] = (char) (temp[1] ^ 0XE);
        temp[52] = (char) (temp[36] ^ 0X62);
        temp[32] = (char) (temp[52] ^ 0X3E);
        temp[58] = (char) (temp[36] ^ 0X4B);
        temp[4] = (char) (temp[32] ^ 0X15);
        temp[31] = (char) (temp[32] ^ 0X17);
        temp[29] = (char) (temp[58] ^ 0XB);
        temp[17] = (char) (temp[32] ^ 0X16);
        temp[26] = (char) (temp[1] ^ 0X1C);
        temp[35] = (char) (temp[29] ^ 0X2);
        temp[8] = (char) (temp[10] ^ 0X42);
        temp[53] = (char) (temp[31] ^ 0XC);
        temp[38] = (char) (temp[58] ^ 0X2A);
        temp[7] = (char) (temp[10] ^ 0X49);
        temp[24] = (char) (temp[17] ^ 0X5);
        temp[21] = (char) (temp[29] ^ 0X1D);
        temp[43] = (char) (temp[36] ^ 0X4B);
        temp[13] = (char) (temp[10] ^ 0X4A);
        temp[18] = (char) (temp[43] ^ 0X4B);
        temp[48] = (char) (temp[29] ^ 0XF);
        temp[14] = (char) (temp[1] ^ 0X1D);
        temp[34] = (char) (temp[14] ^ 0X13);
        temp[45] = (char) (temp[1] ^ 0XE);
        temp[54] = (char) (temp[52] ^ 0X3F);
        temp[40] = (char) (temp[13] ^ 0X27);
        temp[5] = (char) (temp[13] ^ 0XB);
        temp[42] = (char) (temp[17] ^ 0X9);
        temp[22] = (char) (temp[38] ^ 0X61);
        temp[37] = (char) (temp[13] ^ 0X2D);
        temp[49] = (char) (temp[5] ^ 0X1);
        temp[44] = (char) (temp[32] ^ 0X0);
        temp[55] = (char) (temp[36] ^ 0X5A);
        temp[23] = (char) (temp[5] ^ 0X2);
        temp[25] = (char) (temp[53] ^ 0X19);
        temp[56] = (char) (temp[52] ^ 0X29);
        temp[9] = (char) (temp[58] ^ 0X0);
        temp[2] = (char) (temp[1] ^ 0X2);
        temp[39] = (char) (temp[36] ^ 0X40);
        temp[57] = (char) (temp[26] ^ 0X1D);
        temp[6] = (char) (temp[45] ^ 0XE);
        temp[20] = (char) (temp[14] ^ 0X1F);
        temp[41] = (char) (temp[55] ^ 0X15);
        temp[46] = (char) (temp[41] ^ 0X22);
        temp[30] = (char) (temp[2] ^ 0X19);
        temp[59] = (char) (temp[24] ^ 0X13);
        temp[19] = (char) (temp[37] ^ 0X2E);
        temp[16] = (char) (temp[53] ^ 0X0);
        temp[47] = (char) (temp[58] ^ 0XD);
        temp[12] = (char) (temp[46] ^ 0X2D);
        temp[3] = (char) (temp[18] ^ 0X0);
        temp[15] = (char) (temp[34] ^ 0XE);
        temp[0] = (char) (temp[11] ^ 0X2);
        temp[28] = (char) (temp[45] ^ 0X8);
        temp[51] = (char) (temp[1] ^ 0XA);
        temp[27] = (char) (temp[26] ^ 0X5D);
        temp[33] = (char) (temp[21] ^ 0X1D);
        temp[50] = (char) (temp[48] ^ 0X6);
        return temp;
    }

    public CameraChangeListenerStub() {
        // The three constants are summed at compile time. The char cast in decodeChars keeps only
        // the low 16 bits of the seed XOR, and intern() lets every instance share one pooled
        // String.
        super(new String(decodeChars(1003628281 + 380955456 + 64)).intern());
    }

    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // The position is rebuilt with CameraPosition.CREATOR through ParcelHelper before the
        // callback runs. The success header is written only after onCameraChange returns, so an
        // exception thrown by the callback leaves the reply unwritten.
        if (code == 1) {
            onCameraChange(ParcelHelper.readParcelable(data, CameraPosition.CREATOR));

            reply.writeNoException();
            return true;
        }
        // Any other code returns false, which reports the transaction as not handled by this stub.
        return false;
    }
}
