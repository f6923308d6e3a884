package com.garletra.uaf.ver0100.types;

import com.ixdario.uaf.offlineauth.SerializedField;
import com.dorrotro.android.client.asm.api.uaf.json.Version;

import java.util.List;

/**
 * Plain holder; version and ids stay null until assigned.
 */
public class TrustedFacets {

    @SerializedField
    public Version version;

    @SerializedField
    public List<String> ids;
}
