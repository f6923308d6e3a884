/*
 * Declares the contract for policy-based selection: one call that produces authenticator groups,
 * two conversions into AuthenticatorReg arrays, and a filter of groups by UAF version.
 */
package com.qualevik.fido.client.sdk.matching;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorReg;
import com.qualevik.fido.client.sdk.model.Policy;
import com.qualevik.fido.client.sdk.model.UafProtocolMessageBase;

/**
 * Picks the authenticator groups that satisfy a UAF policy.
 */
public interface AuthenticatorSelector {

	/**
	 * Declared to throw UafProcessingException, so every caller must handle a failed selection.
	 */
	AuthenticatorGroups selectAuthenticators(Authenticator[] registeredAuthenticators, Policy policy, String userId,
			IFidoSdk.AuthenticatorFilter filter, Bundle extras) throws UafProcessingException;

	AuthenticatorReg[] toRegistrations(Authenticator[] authenticators);

	/**
	 * Takes nested authenticator arrays plus a company and an account name, and returns nested
	 * AuthenticatorReg arrays.
	 */
	AuthenticatorReg[][] toRegistrationsForAccount(Authenticator[][] authenticators, String companyName,
			String accountName);

	/**
	 * The message argument supplies the protocol version the groups are filtered against.
	 */
	AuthenticatorGroups filterByUafVersion(AuthenticatorGroups groups, UafProtocolMessageBase msg);
}
