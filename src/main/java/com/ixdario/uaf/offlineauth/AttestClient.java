/*
 * Starts a SafetyNet attestation through a GoogleApiClient and wraps its outcome. attest enqueues
 * an AttestOperation. Each operation owns a ResultForwarder that is created with it and is the
 * callback the remote service calls. The forwarder wraps the returned status and payload in an
 * AttestResult and sets it on the operation. A failure before any callback becomes an AttestResult
 * with no payload.
 */
package com.ixdario.uaf.offlineauth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.zza;

public abstract class AttestClient implements SafetyNetApi {
	private static final String TAG = "hm";

	/**
	 * The returned PendingResult completes once the operation's result is set, either by the
	 * forwarder or by the failure path.
	 */
	public static PendingResult<SafetyNetApi.zza> attest(GoogleApiClient googleApiClient, final byte[] nonce, final String apiKey) {
		return googleApiClient.enqueue(new AttestOperation(googleApiClient, nonce, apiKey));
	}

	static final class AttestResult implements SafetyNetApi.zza {
		private final Status status;
		private final com.google.android.gms.safetynet.zza result;

		public AttestResult(Status status, com.google.android.gms.safetynet.zza result) {
			this.status = status;
			this.result = result;
		}

		@Override
		public final Status getStatus() {
			return status;
		}

		@Override
		public final String getJwsResult() {
			// Failed results carry a null payload, so this check keeps getJwsResult from
			// dereferencing null.
			if (result == null) {
				return null;
			}
			return result.getJwsResult();
		}
	}

	abstract static class AttestCallbackBase extends BaseApiCall {
		/**
		 * Created in a field initializer, so it runs after the BaseApiCall constructor and each
		 * operation gets its own forwarder bound to itself.
		 */
		protected SafeBrowsingCallback callback = new ResultForwarder(this);

		public AttestCallbackBase(GoogleApiClient googleApiClient) {
			super(googleApiClient);
		}

		@Override
		protected SafetyNetApi.zza createFailedResult(Status resultStatus) {
			// Failure result with no payload; getJwsResult() returns null for it.
			return new AttestResult(resultStatus, null);
		}
	}
}
