/*
 * Binds one registration assertion in JSON, mapping "assertion" to authenticatorResponse and
 * "exts" to extensions. Every ASMRegResponse field is transient, so Gson's default exclusions
 * leave the nested response's values unset.
 */
package com.ixdario.uaf.protocol.v1.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The Class RegistrationAssertion.
 */
public class RegistrationAssertion {

    @Expose
    @SerializedName(value = "assertion")
    public ASMRegResponse authenticatorResponse;

    @Expose
    @SerializedName(value = "exts")
    public List<Extension> extensions;

    /**
     * Gets the authenticator response.
     * 
     * @return Returns the authenticator response
     */
    public ASMRegResponse getAuthenticatorResponse() {
        return authenticatorResponse;
    }

    public List<Extension> getExtensions() {
        return extensions;
    }

}
