/*
 * Criteria used by Policy to select authenticators: lists of identifiers, schemes, attestation
 * types and algorithms, plus numeric fields for version, verification, protection, attachment and
 * display.
 */
package com.garletra.uaf.ver0100.types;

import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.asm.api.uaf.json.Extension;

import java.util.List;

public class MatchCriteria {
    @Expose
    public short authenticatorVersion;

    @Expose
    public List<String> aaid;

    @Expose
    public List<String> vendorID;

    @Expose
    public List<String> keyIDs;

    @Expose
    public long userVerification;

    @Expose
    public short keyProtection;

    @Expose
    public short matcherProtection;

    @Expose
    public long attachmentHint;

    @Expose
    public short tcDisplay;

    @Expose
    public List<String> assertionSchemes;

    @Expose
    public List<Short> attestationTypes;

    @Expose
    public List<Short> authenticationAlgorithms;

    public List<Extension> exts;

}
