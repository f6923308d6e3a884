package com.garletra.uaf.ver0100.message;

import com.garletra.uaf.ver0100.types.OperationHeader;
import com.garletra.uaf.ver0100.types.Policy;
import com.ixdario.uaf.offlineauth.SerializedField;
import com.dorrotro.android.client.asm.api.uaf.json.AuthenticateIn;

import java.util.List;

public class AuthenticationRequest extends UafRequest {

    @SerializedField
    public List<AuthenticateIn.Transaction> transaction;

    @SerializedField
    public Policy policy;

    @SerializedField
    public String challenge;

    /**
     * Fills the header that UafMessage creates; transaction, policy and challenge stay null until
     * the caller sets them.
     */
    public AuthenticationRequest(final String appID) {

        header.appID = appID;
        header.op = OperationHeader.OperationType.Auth;

    }
}
