package com.garletra.uaf.ver0100.types;

import com.ixdario.uaf.offlineauth.SerializedField;
import com.dorrotro.android.client.asm.api.uaf.json.DisplayPNGCharacteristicsDescriptor;
import com.dorrotro.android.client.asm.api.uaf.json.Extension;

import java.util.List;

public class AuthenticatorRegistrationAssertion {

    @SerializedField
    public String assertionScheme ;

    @SerializedField
    public String assertion ;

    @SerializedField
    public List<Extension> exts;

    /**
     * Takes three of the four serialized fields; tcDisplayPNGCharacteristics is not set here and
     * stays null unless assigned afterwards.
     */
    public AuthenticatorRegistrationAssertion(final String assertionScheme, final String assertion, final List<Extension> exts) {

        this.assertionScheme = assertionScheme;
        this.assertion = assertion;
        this.exts = exts;

    }

    @SerializedField
    public List<DisplayPNGCharacteristicsDescriptor> tcDisplayPNGCharacteristics;

}
