/*
 * Header fields for protocol messages: version, operation, appID, serverData and extensions.
 */
package com.qualevik.fido.client.sdk.model;

public class OperationHeader {

	public Version upv;
	public Operation op;
	public String appID;
	public String serverData;
	public Extension[] exts;
}
