/*
 * Static helpers that build a UAF deregistration message as JSON. addAuthenticator appends AAID
 * and key ID entries to a list owned by the caller. createRequestJson or buildRequestJson then
 * wrap that list in a Dereg request and serialize it with Gson as a one-element array.
 * createRequestJson fixes the version at 1.0 and leaves serverData unset, while buildRequestJson
 * copies appID, serverData and upv from a given header.
 */
package com.qualevik.fido.client.sdk.dereg;

import com.qualevik.fido.client.sdk.model.DeregisterAuthenticator;
import com.qualevik.fido.client.sdk.model.DeregistrationRequest;
import com.qualevik.fido.client.sdk.model.Operation;
import com.qualevik.fido.client.sdk.model.OperationHeader;
import com.qualevik.fido.client.sdk.model.UafProtocolMessageBase;
import com.qualevik.fido.client.sdk.model.Version;
import com.google.gson.Gson;

import java.util.List;

public class DeregistrationRequestBuilder {

    public static void addAuthenticator(List<DeregisterAuthenticator> authenticators, String aaid, String keyID) {

        DeregisterAuthenticator da = new DeregisterAuthenticator();
        da.aaid = aaid;
        da.keyID = keyID;
        authenticators.add(da);
    }

    public static String createRequestJson(List<DeregisterAuthenticator> authenticators, String appID) {

        UafProtocolMessageBase base = new UafProtocolMessageBase();
        base.header = new OperationHeader();
        base.header.appID = appID;
        base.header.upv = new Version(1, 0);

        return buildRequestJson(authenticators, base);
    }

    /**
     * base and its header must be non-null, or the copies below throw NullPointerException.
     */
    public static String buildRequestJson(List<DeregisterAuthenticator> authenticators, UafProtocolMessageBase base) {

        DeregistrationRequest request = new DeregistrationRequest();
        request.header = new OperationHeader();
        request.header.appID = base.header.appID;
        request.header.serverData = base.header.serverData;
        request.header.upv = base.header.upv;
        request.header.op = Operation.Dereg;

        // Presizing lets toArray fill this array in place, and an empty list gives an empty
        // authenticators array.
        request.authenticators = new DeregisterAuthenticator[authenticators.size()];
        request.authenticators = authenticators.toArray(request.authenticators);

        // The output is a JSON array whose single element is the request.
        DeregistrationRequest[] requests = new DeregistrationRequest[1];
        requests[0] = request;

        return new Gson().toJson(requests);
    }
}
