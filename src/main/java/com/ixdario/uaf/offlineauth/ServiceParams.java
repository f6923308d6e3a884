/*
 * Holds a token, which can be read and written, and a key, which can only be set.
 */
package com.ixdario.uaf.offlineauth;

public class ServiceParams {
private String token;
private String key;
public String getToken() {
	return token;
}
public void setToken(String token) {
	this.token = token;
}
public void setKey(String key) {
	this.key = key;
}
}
