/*
 * Holds one authenticator's properties as reported in the response data of GetInfo, with one field
 * per property. AuthenticatorCore.getInfo fills it from the descriptor, the kernel's stored keys
 * and string resources.
 */
package com.dorrotro.android.client.asm.api.uaf.json;

import java.util.List;

/**
 * One authenticator as reported by GetInfo.
 */
public class AuthenticatorInfo {
    public int authenticatorIndex;
    public List<Version> asmVersions;
    public boolean isUserEnrolled;
    public boolean hasSettings;
    public String aaid;
    public String assertionScheme;
    public int authenticationAlgorithm;
    public List<Integer> attestationTypes;
    /**
     * Kept as long, like attachmentHint.
     */
    public long userVerification;
    public int keyProtection;
    public int matcherProtection;
    public long attachmentHint;
    public boolean isSecondFactorOnly;
    public boolean isRoamingAuthenticator;
    public List<String> supportedExtensionIDs;
    public int tcDisplay;
    public String tcDisplayContentType;
    public String title;
    public String description;
    public String icon;
}
