/*
 * Base for binder services: it registers itself under a descriptor, lets Binder handle system
 * transaction codes, and routes every call to handleTransaction unless Binder's default handling
 * has already taken a system code.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {
    private static Marker descriptorRef;

    protected BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    protected boolean handleTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        return false;
    }

    @Override
    public boolean onTransact(int code, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        boolean stubCall;
        // Codes above 0xFFFFFF are system transactions and go to Binder's default handling. Codes
        // at or below it must carry this stub's interface token, and enforceInterface throws if
        // they don't.
        if (code > 16777215) {
            stubCall = super.onTransact(code, parcel, parcel2, i2);
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
            stubCall = false;
        }
        if (stubCall) {
            return true;
        }
        return handleTransaction(code, parcel, parcel2, i2);
    }
}
