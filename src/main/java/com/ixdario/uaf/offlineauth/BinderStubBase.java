/*
 * Serves the receiving side of a Binder interface: the constructor registers this object under a
 * descriptor string, and onTransact checks each incoming user-range call's interface token before
 * passing it to onCustomTransact, which subclasses override to unmarshal arguments and write the
 * reply.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStubBase extends Binder implements IInterface {

    private static StubDelegate delegate;

    protected BinderStubBase(String str) {
        attachInterface(this, str);
    }

    protected boolean onCustomTransact(int code, Parcel data, Parcel wrapper, int code_) throws RemoteException {
        return false;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel parcelData, Parcel replyWrapper, int code_) throws RemoteException {
        boolean defaultResult = false;
        // Codes above the user range go to the framework; user codes must carry this interface's token.
        if (code > 16777215) {
            defaultResult = super.onTransact(code, parcelData, replyWrapper, code_);
        } else {
            parcelData.enforceInterface(getInterfaceDescriptor());
        }
        // A framework code that Binder did not handle still reaches onCustomTransact, which
        // returns false here unless overridden.
        return defaultResult ? defaultResult : onCustomTransact(code, parcelData, replyWrapper, code_);
    }

}
