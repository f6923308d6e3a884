/*
 * Binds one authentication assertion in JSON: Gson reads the key "assertion" into signResponse and
 * "exts" into extensions, and a missing key leaves that field null.
 */
package com.ixdario.uaf.protocol.v1.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The Class AuthenticationAssertion.
 */
public class AuthenticationAssertion {

    @Expose
    @SerializedName(value = "assertion")
    public ASMSignResponse signResponse;

    @Expose
    @SerializedName(value = "exts")
    public List<Extension> extensions;

    public List<Extension> getExtensions() {
        return extensions;
    }

    /**
     * Gets the sign response.
     * 
     * @return Returns the sign response
     */
    public ASMSignResponse getSignResponse() {
        return signResponse;
    }

}
