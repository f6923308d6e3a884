/*
 * Holds one authenticator entry from an ASM GetInfo response as public fields. The
 * Authenticator(AsmAuthenticatorInfo) constructor turns an entry into client metadata, mapping
 * asmVersions to supportedUAFVersions. It leaves authenticatorIndex, isUserEnrolled, hasSettings
 * and isRoamingAuthenticator behind.
 */
package com.qualevik.fido.client.sdk.model;

/**
 * An authenticator as an ASM describes it in its GetInfo response.
 */
public class AsmAuthenticatorInfo {

	public int authenticatorIndex;
	public Version[] asmVersions;
	public boolean isUserEnrolled;
	public boolean hasSettings;
	public String aaid;
	public String assertionScheme;
	public short authenticationAlgorithm;
	public short[] attestationTypes;
	public long userVerification;
	public short keyProtection;
	public short matcherProtection;
	public long attachmentHint;
	public boolean isSecondFactorOnly;
	public boolean isRoamingAuthenticator;
	public String[] supportedExtensionIDs;
	public short tcDisplay;
	public String tcDisplayContentType;
	public DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics;
	public String title;
	public String description;
	public String icon;
}
