/*
 * Public fields that make up one set of criteria. The boxed Long and Short fields can be null to
 * mean unset. The primitive short arrays have no such scalar form and are null until assigned.
 */
package com.qualevik.fido.client.sdk.model;

public class MatchCriteria {

	public String[] aaid;
	public String[] vendorID;
	public String[] keyIDs;
	public Long userVerification;
	public Short keyProtection;
	public Short matcherProtection;
	public Long attachmentHint;
	public Short tcDisplay;
	public short[] authenticationAlgorithms;
	public String[] assertionSchemes;
	public short[] attestationTypes;
	public Short authenticatorVersion;
	public Extension[] exts;
}
