package com.qualevik.fido.client.sdk.matching;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.MatchCriteria;

/**
 * Matcher that filters authenticators based on user verification value.
 */
public class UserVerificationMatcher implements AuthenticatorCheck {

	@Override
	public void init(Bundle criteria) {

	}

	/**
	 * A null criterion matches everything. When either side has the 0x400 flag, only an exact
	 * value matches. Example: 0x2 matches 0x6, but 0x402 does not match 0x406.
	 */
	@Override
	public boolean matches(Authenticator authenticator, MatchCriteria matchCriteria, Bundle resultVars) {
		if (matchCriteria.userVerification == null) {
		  return true;
		}
		
		// check for exact match
		if (authenticator.getUserVerification() == matchCriteria.userVerification) {
		  return true;
		}
		
		if (((authenticator.getUserVerification() & 0x400) == 0) && ((matchCriteria.userVerification.longValue() & 0x400) == 0)) {
		  // otherwise at least one shared bit is enough when neither side has the 0x400 flag
      return (matchCriteria.userVerification.longValue() & authenticator.getUserVerification()) != 0;
		}
		
	  return false;	    
	}
}
