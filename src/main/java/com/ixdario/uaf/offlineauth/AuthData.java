/*
 * Carries user, device and session-token values; this class exposes setters only, with no getters.
 */
package com.ixdario.uaf.offlineauth;

public class AuthData {
private String userId;
private String deviceId;
private String sessionToken;
public void setUserId(String user) {
	userId = user;
}
public void setDeviceId(String id) {
	this.deviceId = id;
}
public void setSessionToken(String sessionToken) {
	this.sessionToken = sessionToken;
}
}
