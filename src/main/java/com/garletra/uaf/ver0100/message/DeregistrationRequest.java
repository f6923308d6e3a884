/*
 * Deregistration request message listing the authenticators to remove for one application, each by
 * aaid and keyID; the constructor tags the header as Dereg.
 */
package com.garletra.uaf.ver0100.message;

import com.garletra.uaf.ver0100.types.DeregisterAuthenticator;
import com.garletra.uaf.ver0100.types.OperationHeader;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class DeregistrationRequest extends UafRequest {

    @Expose
    public List<DeregisterAuthenticator> authenticators;

    public DeregistrationRequest(final String appID) {
        header.op = OperationHeader.OperationType.Dereg;
        header.appID = appID;
        // Starts empty rather than null, so callers can add entries directly after construction.
        authenticators = new ArrayList<DeregisterAuthenticator>();
    }
}
