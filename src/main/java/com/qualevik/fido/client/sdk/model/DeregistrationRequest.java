package com.qualevik.fido.client.sdk.model;

public class DeregistrationRequest extends UafProtocolMessageBase {

	public DeregisterAuthenticator[] authenticators;
}
