/*
 * Warns the caller of expiring registrations; each ExpiryWarning pairs an authenticator with its
 * expiry date.
 */
package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.model.Authenticator;

public interface INotifyUafResultCallback {

	void onExpiryWarning(ExpiryWarning[] warnings);

	/**
	 * An authenticator whose registration expires on the given date.
	 */
	class ExpiryWarning {

		private final Authenticator authenticator;
		/**
		 * Stored and returned as the same Date object, so changes made to it show through.
		 */
		private final java.util.Date expiryDate;

		public ExpiryWarning(Authenticator authenticator, java.util.Date expiryDate) {
			this.authenticator = authenticator;
			this.expiryDate = expiryDate;
		}

		public Authenticator getAuthenticator() {
			return authenticator;
		}

		public java.util.Date getExpiryDate() {
			return expiryDate;
		}
	}
}
