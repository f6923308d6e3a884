package com.qualevik.fido.client.sdk.model;

/**
 * UAF extension: id, base64url data and whether an unknown extension must fail the operation.
 */
public class Extension {

	public String id;
	public String data;
	public boolean fail_if_unknown;
}
