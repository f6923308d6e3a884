/*
 * Serves the receiving side of a camera-idle callback. A transaction with code 1 carries no
 * arguments; it triggers onCameraIdle, implemented by subclasses, and then gets an empty success
 * reply. The constructor hands the superclass a string built by decodeChars.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class CameraIdleListenerStub extends BinderStub implements CameraIdleListener {

    // Decodes the string handed to the superclass constructor.
    private static char[] decodeChars(int num) {
        // Slot 11 holds the seed, and later lines XOR slots filled above with constants, so the
        // statement order has to stay as it is.
        char[] temp = new char[58];
        // The seed constant has its upper 16 bits set, but the char cast keeps only the low 16
        // bits of the XOR. Neither those bits nor the high half of the argument reach the string.
        temp[11] = (char) (0XFFFF9C82 ^ num);
        temp[22] = (char) (temp[11] ^ 0X4F);
        temp[34] = (char) (temp[22] ^ 0X4F);
        temp[24] = (char) (temp[11] ^ 0X0);
        temp[43] = (char) (temp[11] ^ 0X4);
        temp[45] = (char) (temp[43] ^ 0X4);
        temp[46] = (char) (temp[43] ^ 0X2C);
        temp[3] = (char) (temp[45] ^ 0X4F);
        temp[4] = (char) (temp[11] ^ 0X6);
        temp[57] = (char) (temp[3] ^ 0X5C);
        temp[30] = (char) (temp[22] ^ 0X5A);
        temp[25] = (char) (temp[30] ^ 0X4);
        temp[28] = (char) (temp[22] ^ 0X47);
        temp[2] = (char) (temp[24] ^ 0XC);
        temp[51] = (char) (temp[25] ^ 0X19);
        temp[5] = (char) (temp[30] ^ 0X1B);
        temp[17] = (char) (temp[3] ^ 0X4A);
        temp[41] = (char) (temp[51] ^ 0X8);
        temp[53] = (char) (temp[4] ^ 0X13);
        temp[49] = (char) (temp[2] ^ 0X8);
        temp[26] = (char) (temp[5] ^ 0X1C);
        temp[35] = (char) (temp[34] ^ 0XD);
        temp[56] = (char) (temp[53] ^ 0X11);
        temp[29] = (char) (temp[3] ^ 0X40);
        temp[10] = (char) (temp[45] ^ 0X4F);
        temp[47] = (char) (temp[56] ^ 0X1);
        temp[14] = (char) (temp[4] ^ 0X15);
        temp[54] = (char) (temp[47] ^ 0X1);
        temp[19] = (char) (temp[34] ^ 0X6);
        temp[52] = (char) (temp[14] ^ 0X1);
        temp[12] = (char) (temp[56] ^ 0XB);
        temp[9] = (char) (temp[24] ^ 0X4);
        temp[48] = (char) (temp[11] ^ 0XD);
        temp[18] = (char) (temp[19] ^ 0X49);
        temp[44] = (char) (temp[5] ^ 0X1D);
        temp[13] = (char) (temp[44] ^ 0X16);
        temp[16] = (char) (temp[2] ^ 0X4);
        temp[15] = (char) (temp[3] ^ 0X41);
        temp[37] = (char) (temp[34] ^ 0X28);
        temp[36] = (char) (temp[14] ^ 0X5C);
        temp[8] = (char) (temp[17] ^ 0x8);
        temp[27] = (char) (temp[10] ^ 0X0);
        temp[0] = (char) (temp[47] ^ 0X7);
        temp[55] = (char) (temp[26] ^ 0X1D);
        temp[32] = (char) (temp[9] ^ 0X17);
        temp[1] = (char) (temp[3] ^ 0X41);
        temp[50] = (char) (temp[12] ^ 0X22);
        temp[7] = (char) (temp[12] ^ 0X9);
        temp[20] = (char) (temp[25] ^ 0X1D);
        temp[23] = (char) (temp[3] ^ 0X43);
        temp[42] = (char) (temp[48] ^ 0X1);
        temp[40] = (char) (temp[27] ^ 0X6D);
        temp[33] = (char) (temp[35] ^ 0X2);
        temp[31] = (char) (temp[5] ^ 0XA);
        temp[38] = (char) (temp[41] ^ 0X2E);
        temp[21] = (char) (temp[8] ^ 0X1F);
        temp[39] = (char) (temp[2] ^ 0X3);
        temp[6] = (char) (temp[22] ^ 0X41);
        return temp;
    }

    public CameraIdleListenerStub() {
        // Subtraction binds tighter than XOR, so this is (-8 - 1715609059) ^ 0x8a957ef6, folded at
        // compile time. The interned result is shared by all instances.
        super(new String(decodeChars(-8 - 1715609059 ^ 0x8a957ef6)).intern());
    }

    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Only code 1 is recognised, and the default returns false for the rest. The success
        // header is written after onCameraIdle returns, so an exception from it skips the reply
        // write.
        switch (code) {
            default:
                return false;
            case 1:
                onCameraIdle();
                reply.writeNoException();
                return true;
        }
    }
}
