package com.garletra.uaf.ver0100.types;

import com.ixdario.uaf.offlineauth.SerializedField;
import com.dorrotro.android.client.asm.api.uaf.json.Extension;

import java.util.List;

public class MatchCriteria {
    /**
     * Primitive fields default to zero, so an unset value cannot be told apart from an explicit
     * zero.
     */
    @SerializedField
    public short authenticatorVersion;

    @SerializedField
    public List<String> aaid;

    @SerializedField
    public List<String> vendorID;

    @SerializedField
    public List<String> keyIDs;

    @SerializedField
    public long userVerification;

    @SerializedField
    public short keyProtection;

    @SerializedField
    public short matcherProtection;

    @SerializedField
    public long attachmentHint;

    @SerializedField
    public short tcDisplay;

    @SerializedField
    public List<String> assertionSchemes;

    @SerializedField
    public List<Short> attestationTypes;

    @SerializedField
    public List<Short> authenticationAlgorithms;

    public List<Extension> exts;

}
