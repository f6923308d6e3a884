package com.qualevik.fido.client.sdk.reg;

import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.model.AuthenticatorRegistrationAssertion;
import com.qualevik.fido.client.sdk.model.OperationHeader;
import com.qualevik.fido.client.sdk.model.RegistrationRequest;
import com.qualevik.fido.client.sdk.model.RegistrationResponse;

import java.util.List;

/**
 * Builds the UAF registration response, the registration twin of AuthenticationResponseBuilder.
 */
public class RegistrationMessageBuilder {

	/**
	 * The header echoes op, appID, serverData and upv of the request it answers; its extensions
	 * come from the processor.
	 */
	public static RegistrationResponse buildResponse(RegistrationRequest request, String fcParams,
													 List<AuthenticatorRegistrationAssertion> assertions) {
		RegistrationResponse response = new RegistrationResponse();
		response.header = new OperationHeader();
		response.header.op = request.header.op;
		response.header.appID = request.header.appID;
		response.header.serverData = request.header.serverData;
		response.header.upv = request.header.upv;
		response.header.exts = ProcessorHub.getProcessor().getAllClientExtensions();
		response.fcParams = fcParams;
		response.assertions = assertions.toArray(new AuthenticatorRegistrationAssertion[assertions.size()]);
		return response;
	}
}
