package com.qualevik.fido.client.sdk.model;

public class DeregistrationRequest extends UafProtocolMessageBase {

	public DeregisterAuthenticator[] authenticators;

	public DeregistrationRequest() {
	}

	/**
	 * A copy with its own header, so a version set on the copy leaves the original unchanged. The
	 * authenticators and extensions are shared.
	 */
	public DeregistrationRequest(DeregistrationRequest other) {
		if (other.header != null) {
			header = new OperationHeader();
			header.upv = other.header.upv;
			header.op = other.header.op;
			header.appID = other.header.appID;
			header.serverData = other.header.serverData;
			header.exts = other.header.exts;
		}
		authenticators = other.authenticators;
	}
}
