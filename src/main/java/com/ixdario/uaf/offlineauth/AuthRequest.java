/*
 * Bundles a request id, application id, session key and an AuthData payload into the object that
 * AuthRequestTask hands to the FIDO service.
 */
package com.ixdario.uaf.offlineauth;

public class AuthRequest {
private String requestId;
private String appId;
private String sessionKey;
private AuthData authData;
public void setRequestId(String requestId) {
	this.requestId = requestId;
}
public String getAppId() {
	return appId;
}
public void setAppId(String appId) {
	this.appId = appId;
}
public String getSessionKey() {
	return sessionKey;
}
public void setSessionKey(String sessionKey) {
	this.sessionKey = sessionKey;
}
public AuthData getAuthData() {
	return authData;
}
public void setAuthData(AuthData authData) {
	this.authData = authData;
}
}
