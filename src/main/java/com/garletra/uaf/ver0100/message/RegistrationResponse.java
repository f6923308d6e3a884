/*
 * Registration response message carrying the registration assertions and fcParams, with the header
 * tagged Reg for the given application ID.
 */
package com.garletra.uaf.ver0100.message;

import com.garletra.uaf.ver0100.types.AuthenticatorRegistrationAssertion;
import com.garletra.uaf.ver0100.types.OperationHeader;
import com.google.gson.annotations.Expose;

import java.util.List;

public class RegistrationResponse extends UafResponse {

    @Expose
    public List<AuthenticatorRegistrationAssertion> assertions;

    public String fcParams;

    public RegistrationResponse(final String appID) {
        header.setOp(OperationHeader.OperationType.Reg);
        header.appID = appID;
    }

}
