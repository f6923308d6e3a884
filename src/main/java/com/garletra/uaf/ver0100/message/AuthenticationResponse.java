/*
 * Authentication response message holding the signed assertions and the fcParams string; the
 * constructor tags the inherited header as Auth and records the application ID.
 */
package com.garletra.uaf.ver0100.message;

import com.garletra.uaf.ver0100.types.AuthenticatorSignAssertion;
import com.garletra.uaf.ver0100.types.OperationHeader;
import com.google.gson.annotations.Expose;

import java.util.List;

public class AuthenticationResponse extends UafResponse {

    @Expose
    public List<AuthenticatorSignAssertion> assertions;

    @Expose
    public String fcParams;

    public AuthenticationResponse(final String appID) {
        header.op = OperationHeader.OperationType.Auth;
        header.appID = appID;
    }
}
