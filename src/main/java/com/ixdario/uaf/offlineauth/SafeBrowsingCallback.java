/*
 * Callback contract a Binder peer invokes to deliver results: nine methods, most pairing a Status
 * with a typed payload, one carrying only a Status and one only a String.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.safetynet.SafeBrowsingData;
import com.google.android.gms.safetynet.zza;
import com.google.android.gms.safetynet.zzd;
import com.google.android.gms.safetynet.zzf;
import com.google.android.gms.safetynet.zzh;

public interface SafeBrowsingCallback extends IInterface {

    /**
     * Each method can throw RemoteException, so callers across processes must handle transport
     * failure.
     */
    void onStatus(Status status) throws RemoteException;

    void onSafeBrowsingData(Status status, SafeBrowsingData safeBrowsingData) throws RemoteException;

    void onZzaResult(Status status, zza result) throws RemoteException;

    void onZzdResult(Status status, zzd result) throws RemoteException;

    void onZzfResult(Status status, zzf result) throws RemoteException;

    void onZzhResult(Status status, zzh result) throws RemoteException;

    void onBooleanStatus(Status status, boolean flag) throws RemoteException;

    void onString(String str) throws RemoteException;

    void onVerified(Status status, boolean flag) throws RemoteException;

}
