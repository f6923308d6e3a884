package com.qualevik.fido.client.sdk.core;

/**
 * Result of IFidoSdk.checkPolicy: complete when an authenticator on the device can satisfy the
 * policy of the request.
 */
public interface IUafCheckPolicyCallback {

	void onUafCheckPolicyComplete();

	void onUafCheckPolicyFailed(int errorCode, String errorMessage);
}
