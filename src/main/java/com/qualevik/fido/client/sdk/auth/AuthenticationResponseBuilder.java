package com.qualevik.fido.client.sdk.auth;

import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.model.AuthenticationRequest;
import com.qualevik.fido.client.sdk.model.AuthenticationResponse;
import com.qualevik.fido.client.sdk.model.AuthenticatorSignAssertion;
import com.qualevik.fido.client.sdk.model.OperationHeader;

import java.util.List;

/**
 * Class to build authentication response.
 */
public class AuthenticationResponseBuilder {

	/**
	 * Build up the UAF authentication response.
	 *
	 * @param requestList
	 *            the authentication request to service.
	 * @param fcParams
	 *            the final challenge parameters.
	 * @param assertions
	 *            the list of assertions in the response.
	 * @return the authentication response
	 */
	public static AuthenticationResponse buildResponse(AuthenticationRequest requestList, String fcParams,
													   List<AuthenticatorSignAssertion> assertions) {
		AuthenticationResponse response = new AuthenticationResponse();
		// The header echoes op, appID, serverData and upv from the request, so the response
		// matches the request it answers.
		response.header = new OperationHeader();
		response.header.op = requestList.header.op;
		response.header.appID = requestList.header.appID;
		response.header.serverData = requestList.header.serverData;
		response.header.upv = requestList.header.upv;
		// Header extensions come from the processor, not from the request.
		response.header.exts = ProcessorHub.getProcessor().getAllClientExtensions();
		response.fcParams = fcParams;
		// assertions must not be null. An empty list gives an empty array.
		response.assertions = assertions.toArray(new AuthenticatorSignAssertion[assertions.size()]);
		return response;
	}
	
	/**
	 * Build up a UAF authentication response containing only a single assertion.
	 *
	 * @param requestList
	 *            the authentication request to service.
	 * @param fcParams
	 *            the final challenge parameters.
	 * @param authAssertion
	 *            the assertion to include in the response.
	 * @return the authentication response
	 */
	public static AuthenticationResponse buildSingleResponse(AuthenticationRequest requestList, String fcParams,
			AuthenticatorSignAssertion authAssertion) throws Exception {
		AuthenticationResponse response = new AuthenticationResponse();
		response.header = new OperationHeader();
		response.header.op = requestList.header.op;
		response.header.appID = requestList.header.appID;
		response.header.serverData = requestList.header.serverData;
		response.header.upv = requestList.header.upv;
		response.header.exts = ProcessorHub.getProcessor().getAllClientExtensions();
		response.fcParams = fcParams;
		// Always exactly one assertion. A null authAssertion is stored as-is.
		response.assertions = new AuthenticatorSignAssertion[1];
		response.assertions[0] = authAssertion;
		return response;
	}
}
