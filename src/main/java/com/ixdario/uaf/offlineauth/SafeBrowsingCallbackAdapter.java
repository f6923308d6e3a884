/*
 * Default callback implementation in which every method throws UnsupportedOperationException, so a
 * subclass answers only the results it overrides and any other delivery fails loudly. Six methods
 * can be overridden; onZzhResult, onString and onVerified are final and always throw.
 */
package com.ixdario.uaf.offlineauth;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.safetynet.SafeBrowsingData;
import com.google.android.gms.safetynet.zza;
import com.google.android.gms.safetynet.zzd;
import com.google.android.gms.safetynet.zzf;
import com.google.android.gms.safetynet.zzh;

public class SafeBrowsingCallbackAdapter extends SafeBrowsingCallbackStub {

    public SafeBrowsingCallbackAdapter() {
    }

    @Override
    public void onStatus(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSafeBrowsingData(Status status, SafeBrowsingData SafeBrowsingData) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onZzaResult(Status status, zza result) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onZzdResult(Status status, zzd result) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onZzfResult(Status status, zzf result) {
        throw new UnsupportedOperationException();
    }

    /**
     * Being final, this method cannot be replaced by a subclass, so a zzh result always ends in
     * UnsupportedOperationException.
     */
    @Override
    public final void onZzhResult(Status status, zzh result) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onBooleanStatus(Status status, boolean z) {
        throw new UnsupportedOperationException();
    }

    /**
     * Declared to throw RemoteException, but it only ever throws the unchecked
     * UnsupportedOperationException.
     */
    @Override
    public final void onString(String str) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onVerified(Status status, boolean z) {
        throw new UnsupportedOperationException();
    }

}
