/*
 * Holds the UAF metadata of one authenticator as private fields with getters and setters. An
 * instance starts empty, copies another instance, or is filled from an ASM GetInfo entry. The
 * matching checks and the policy and registration operations read these fields, and
 * AuthenticatorReg builds on the copy constructor.
 */
package com.qualevik.fido.client.sdk.model;

/**
 * Authenticator metadata as the UAF client API describes it (UAF Application API, Authenticator
 * dictionary).
 */
public class Authenticator {

	private String title;
	/**
	 * Compared exactly by CheckPolicyOperation and by the registration lookup, and ignoring case
	 * by PresenceCheck. For vendor matching its text before # counts.
	 */
	private String aaid;
	private String description;
	private Version[] supportedUAFVersions;
	private String assertionScheme;
	private short authenticationAlgorithm;
	/**
	 * Null means no attestation type is offered, which fails any criteria that name types.
	 */
	private short[] attestationTypes;
	private long userVerification;
	private short keyProtection;
	/**
	 * Bit mask; UserVerificationCheck passes when it shares at least one set bit with the value in
	 * the criteria.
	 */
	private short matcherProtection;
	private long attachmentHint;
	private boolean isSecondFactorOnly;
	/**
	 * Bit mask tested the same way by RegistrationCheck, so a zero value fails any tcDisplay
	 * criterion.
	 */
	private short tcDisplay;
	private String tcDisplayContentType;
	private DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics;
	private String icon;
	/**
	 * Matched by exact string equality in ExtensionCheck, and null means no extension is
	 * supported.
	 */
	private String[] supportedExtensionIDs;

	/**
	 * Leaves every field null, zero or false until the setters run.
	 */
	public Authenticator() {
	}

	/**
	 * Copy of another authenticator's metadata.
	 */
	public Authenticator(Authenticator other) {
		// The copy is shallow: arrays are shared, so changing an element through one instance
		// changes it in the copy too.
		title = other.title;
		aaid = other.aaid;
		description = other.description;
		supportedUAFVersions = other.supportedUAFVersions;
		assertionScheme = other.assertionScheme;
		authenticationAlgorithm = other.authenticationAlgorithm;
		attestationTypes = other.attestationTypes;
		userVerification = other.userVerification;
		keyProtection = other.keyProtection;
		matcherProtection = other.matcherProtection;
		attachmentHint = other.attachmentHint;
		isSecondFactorOnly = other.isSecondFactorOnly;
		tcDisplay = other.tcDisplay;
		tcDisplayContentType = other.tcDisplayContentType;
		tcDisplayPNGCharacteristics = other.tcDisplayPNGCharacteristics;
		icon = other.icon;
		supportedExtensionIDs = other.supportedExtensionIDs;
	}

	/**
	 * Metadata of an authenticator reported by an ASM (GetInfo).
	 */
	public Authenticator(AsmAuthenticatorInfo info) {
		// Only these fields are kept, so the ASM's index, enrolment, settings and roaming values
		// are dropped.
		title = info.title;
		aaid = info.aaid;
		description = info.description;
		// Supported UAF versions come from the ASM's asmVersions list, and VersionCheck later
		// reads only each entry's minor number.
		supportedUAFVersions = info.asmVersions;
		assertionScheme = info.assertionScheme;
		authenticationAlgorithm = info.authenticationAlgorithm;
		attestationTypes = info.attestationTypes;
		userVerification = info.userVerification;
		keyProtection = info.keyProtection;
		matcherProtection = info.matcherProtection;
		attachmentHint = info.attachmentHint;
		isSecondFactorOnly = info.isSecondFactorOnly;
		tcDisplay = info.tcDisplay;
		tcDisplayContentType = info.tcDisplayContentType;
		tcDisplayPNGCharacteristics = info.tcDisplayPNGCharacteristics;
		icon = info.icon;
		supportedExtensionIDs = info.supportedExtensionIDs;
	}

	/**
	 * Accessors return the stored references, arrays included, so callers can change an
	 * authenticator's lists in place.
	 */
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getAaid() { return aaid; }
	public void setAaid(String aaid) { this.aaid = aaid; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public Version[] getSupportedUAFVersions() { return supportedUAFVersions; }
	public void setSupportedUAFVersions(Version[] supportedUAFVersions) { this.supportedUAFVersions = supportedUAFVersions; }
	public String getAssertionScheme() { return assertionScheme; }
	public void setAssertionScheme(String assertionScheme) { this.assertionScheme = assertionScheme; }
	public short getAuthenticationAlgorithm() { return authenticationAlgorithm; }
	public void setAuthenticationAlgorithm(short authenticationAlgorithm) { this.authenticationAlgorithm = authenticationAlgorithm; }
	public short[] getAttestationTypes() { return attestationTypes; }
	public void setAttestationTypes(short[] attestationTypes) { this.attestationTypes = attestationTypes; }
	public long getUserVerification() { return userVerification; }
	public void setUserVerification(long userVerification) { this.userVerification = userVerification; }
	public short getKeyProtection() { return keyProtection; }
	public void setKeyProtection(short keyProtection) { this.keyProtection = keyProtection; }
	public short getMatcherProtection() { return matcherProtection; }
	public void setMatcherProtection(short matcherProtection) { this.matcherProtection = matcherProtection; }
	public long getAttachmentHint() { return attachmentHint; }
	public void setAttachmentHint(long attachmentHint) { this.attachmentHint = attachmentHint; }
	public boolean isSecondFactorOnly() { return isSecondFactorOnly; }
	public void setIsSecondFactorOnly(boolean isSecondFactorOnly) { this.isSecondFactorOnly = isSecondFactorOnly; }
	public short getTcDisplay() { return tcDisplay; }
	public void setTcDisplay(short tcDisplay) { this.tcDisplay = tcDisplay; }
	public String getTcDisplayContentType() { return tcDisplayContentType; }
	public void setTcDisplayContentType(String tcDisplayContentType) { this.tcDisplayContentType = tcDisplayContentType; }
	public DisplayPNGCharacteristicsDescriptor[] getTcDisplayPNGCharacteristics() { return tcDisplayPNGCharacteristics; }
	public void setTcDisplayPNGCharacteristics(DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics) { this.tcDisplayPNGCharacteristics = tcDisplayPNGCharacteristics; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public String[] getSupportedExtensionIDs() { return supportedExtensionIDs; }
	public void setSupportedExtensionIDs(String[] supportedExtensionIDs) { this.supportedExtensionIDs = supportedExtensionIDs; }
}
