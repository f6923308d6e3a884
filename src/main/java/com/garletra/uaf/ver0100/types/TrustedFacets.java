/*
 * Trusted facet list: a version plus a list of facet ID strings.
 */
package com.garletra.uaf.ver0100.types;

import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.asm.api.uaf.json.Version;

import java.util.List;

public class TrustedFacets {

    @Expose
    public Version version;

    @Expose
    public List<String> ids;
}
