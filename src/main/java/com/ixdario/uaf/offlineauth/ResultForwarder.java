/*
 * Callback adapter that turns the service's attestation reply into an AttestResult. It sets that
 * result on the operation that created it, which completes that operation's pending result.
 */
package com.ixdario.uaf.offlineauth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.safetynet.zza;

final class ResultForwarder extends SafeBrowsingCallbackAdapter {
	private final AttestClient.AttestCallbackBase owner;

	ResultForwarder(AttestClient.AttestCallbackBase owner) {
		this.owner = owner;
	}

	@Override
	public final void onZzaResult(Status status, zza attestResponse) {
		// attestResponse may be null, in which case AttestResult reports a null JWS.
		owner.setResult(new AttestClient.AttestResult(status, attestResponse));
	}
}
