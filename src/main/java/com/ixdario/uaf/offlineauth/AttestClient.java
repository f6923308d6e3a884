package com.ixdario.uaf.offlineauth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.h;
import com.google.android.gms.common.api.k;
import com.google.android.gms.safetynet.b;
import com.google.android.gms.safetynet.zza;

public class AttestClient implements b {
	private static final String TAG = "hm";

	/**
	 * Queues an AttestOperation on the client and returns its pending result.
	 */
	public static h<b.b_2> attest(g googleApiClient, final byte[] nonce, final String apiKey) {
		return googleApiClient.a(new AttestOperation(googleApiClient, nonce, apiKey));
	}

	static final class AttestResult implements b.b_2 {
		private final Status status;
		private final zza result;

		public AttestResult(Status status, zza result) {
			this.status = status;
			this.result = result;
		}

		@Override
		public final Status a() {
			return status;
		}

		@Override
		public final String b() {
			// Failure results carry no payload, so this returns null instead of throwing.
			if (result == null) {
				return null;
			}
			return result.a();
		}
	}

	abstract static class AttestCallbackBase extends BaseApiCall {
		/**
		 * Each call gets its own forwarder, so results come back to this call only.
		 */
		protected SafeBrowsingCallback callback = new ResultForwarder(this);

		public AttestCallbackBase(g googleApiClient) {
			super(googleApiClient);
		}

		@Override
		protected k c(Status resultStatus) {
			// Failure result with no payload; b() returns null for it.
			return new AttestResult(resultStatus, null);
		}
	}
}
