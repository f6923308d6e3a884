package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Turns a binder received from the map (addPolyline's reply, PolylineClickListener's callback) into a
 * ResourceHandle: the local object when it lives in this process, otherwise a proxy.
 */
final class StatusProxyFactory {

    private StatusProxyFactory() {
    }

    static ResourceHandle asInterface(IBinder binder) throws RemoteException {
        if (binder == null) {
            return null;
        }
        String descriptor = binder.getInterfaceDescriptor();
        IInterface local = descriptor == null ? null : binder.queryLocalInterface(descriptor);
        return (local instanceof ResourceHandle) ? (ResourceHandle) local : new Proxy(binder, descriptor);
    }

    /**
     * Same codes as CounterProxy for the count (20) and the remote comparison (19); code 1 removes
     * the handle's object on the remote side.
     */
    private static final class Proxy extends ParcelProxyBase implements ResourceHandle {

        Proxy(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        @Override
        public boolean equalsRemote(ResourceHandle token) throws RemoteException {
            Parcel data = newRequestParcel();
            ParcelHelper.writeStrongInterface(data, token);
            Parcel reply = transactAndReadReply(19, data);
            boolean equal = ParcelHelper.readBoolean(reply);
            reply.recycle();
            return equal;
        }

        @Override
        public void release() throws RemoteException {
            transact(1, newRequestParcel());
        }

        @Override
        public int getCount() throws RemoteException {
            Parcel reply = transactAndReadReply(20, newRequestParcel());
            int count = reply.readInt();
            reply.recycle();
            return count;
        }
    }
}
