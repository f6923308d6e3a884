/*
 * Registration request message with a username, a challenge and a policy; the constructor sets the
 * header operation to Reg through setOp, then the application ID.
 */
package com.garletra.uaf.ver0100.message;

import com.garletra.uaf.ver0100.types.OperationHeader;
import com.garletra.uaf.ver0100.types.Policy;
import com.google.gson.annotations.Expose;

public class RegistrationRequest extends UafRequest {

    @Expose
    public String username;

    @Expose
    public String challenge;

    @Expose
    public Policy policy;

    public RegistrationRequest(final String appID) {
        header.setOp(OperationHeader.OperationType.Reg);
        header.appID = appID;
    }
}
