/*
 * Accepts an authenticator when the match criteria list no vendor IDs, or when the vendor part of
 * its AAID equals one of the listed IDs, ignoring case.
 */
package com.qualevik.fido.client.sdk.matching;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.MatchCriteria;

/**
 * Matcher that filters using a vendor id.
 */
public class VendorIdMatcher implements AuthenticatorCheck {

	@Override
	public void init(Bundle criteria) {
	}

	@Override
	public boolean matches(Authenticator authenticator, MatchCriteria matchCriteria, Bundle resultVars) {
	  if (matchCriteria.vendorID == null) {
      return true;
	  } else {
	    // An empty but non-null vendor list matches no authenticator.
	    for (String vendorID : matchCriteria.vendorID) {
    	  String authVendorID = extractVendorId(authenticator.getAaid());
    		if (authVendorID.equalsIgnoreCase(vendorID)) {
    		  return true;
    		}
      }
	    
	    return false;
	  }
	}
	
	private String extractVendorId(String aaid) {
    char[] chars = {(char) (0x6304 ^ 0x6327)};
	  // String.split treats the one-character separator as a regular expression; element 0 is the
	  // text before its first occurrence, or the whole AAID when it does not occur.
	  return aaid.split(new String(chars).intern())[0];
	}
}
