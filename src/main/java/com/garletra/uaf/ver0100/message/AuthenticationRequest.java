/*
 * Authentication request message: carries the transactions to confirm, the authenticator policy
 * and the server challenge, with its inherited header fixed to the Auth operation for one
 * application ID.
 */
package com.garletra.uaf.ver0100.message;

import com.garletra.uaf.ver0100.types.OperationHeader;
import com.garletra.uaf.ver0100.types.Policy;
import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.asm.api.uaf.json.AuthenticateIn;

import java.util.List;

public class AuthenticationRequest extends UafRequest {

    @Expose
    public List<AuthenticateIn.Transaction> transaction;

    @Expose
    public Policy policy;

    @Expose
    public String challenge;

    public AuthenticationRequest(final String appID) {

        header.appID = appID;
        header.op = OperationHeader.OperationType.Auth;

    }
}
