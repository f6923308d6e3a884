/*
 * Binder interface with a single call that sends a nonce and an API key together with a callback
 * for the reply.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IAttestService extends IInterface {

	public abstract void attest(SafeBrowsingCallback callback, byte[] nonce, String apiKey)
			throws RemoteException;
}
