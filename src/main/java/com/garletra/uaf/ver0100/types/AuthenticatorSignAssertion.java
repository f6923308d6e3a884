package com.garletra.uaf.ver0100.types;

import com.ixdario.uaf.offlineauth.SerializedField;
import com.dorrotro.android.client.asm.api.uaf.json.Extension;

import java.util.List;

public class AuthenticatorSignAssertion {

    @SerializedField
    public String assertionScheme ;

    @SerializedField
    public String assertion ;

    @SerializedField
    public List<Extension> exts;

    /**
     * Stores the arguments as given, nulls included; the exts list reference itself is kept, so
     * later changes to it show here.
     */
    public AuthenticatorSignAssertion(String assertionScheme, String assertion, List<Extension> exts) {
        this.assertionScheme = assertionScheme;
        this.assertion = assertion;
        this.exts = exts;
    }
}
