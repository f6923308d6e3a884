package com.ixdario.uaf.protocol.v1.schema;

import com.ixdario.uaf.offlineauth.SerializedField;
import com.ixdario.uaf.offlineauth.SerializedName;

import java.util.List;

/**
 * The Class AuthenticationAssertion.
 */
public class AuthenticationAssertion {

    /**
     * Serialized under the name "assertion". The extension list below goes under "exts".
     */
    @SerializedField
    @SerializedName(value = "assertion")
    public ASMSignResponse signResponse;

    @SerializedField
    @SerializedName(value = "exts")
    public List<Extension> extensions;

    /**
     * Null unless the field has been set, since it has no initializer.
     */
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
