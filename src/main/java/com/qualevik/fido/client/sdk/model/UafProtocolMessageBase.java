/*
 * Base for protocol messages. It holds only the OperationHeader, which is null until assigned.
 */
package com.qualevik.fido.client.sdk.model;

public class UafProtocolMessageBase {

	public OperationHeader header;
}
