/*
 * Registration assertion sent to the server: the constructor sets the assertion scheme, the
 * assertion string and the extensions, while the PNG characteristics list is left for callers to
 * fill.
 */
package com.garletra.uaf.ver0100.types;

import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.asm.api.uaf.json.DisplayPNGCharacteristicsDescriptor;
import com.dorrotro.android.client.asm.api.uaf.json.Extension;

import java.util.List;

public class AuthenticatorRegistrationAssertion {

    @Expose
    public String assertionScheme ;

    @Expose
    public String assertion ;

    @Expose
    public List<Extension> exts;

    public AuthenticatorRegistrationAssertion(final String assertionScheme, final String assertion, final List<Extension> exts) {

        this.assertionScheme = assertionScheme;
        this.assertion = assertion;
        this.exts = exts;

    }

    /**
     * Stays null unless assigned after construction.
     */
    @Expose
    public List<DisplayPNGCharacteristicsDescriptor> tcDisplayPNGCharacteristics;

}
