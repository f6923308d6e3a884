package com.qualevik.fido.client.sdk.model;

/**
 * The message passed to and from a UAF client by intent: the protocol message JSON and extra
 * data.
 */
public class UAFMessage {

	public String uafProtocolMessage;
	public Object additionalData;

	public UAFMessage() {
	}

	public UAFMessage(String uafProtocolMessage, Object additionalData) {
		this.uafProtocolMessage = uafProtocolMessage;
		this.additionalData = additionalData;
	}

	public String getUafProtocolMessage() {
		return uafProtocolMessage;
	}
}
