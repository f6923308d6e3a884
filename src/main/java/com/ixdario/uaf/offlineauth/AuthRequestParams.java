/*
 * Collects the parameters for one authentication request: merchant and order identifiers, session,
 * platform, notification and redirect URLs, signature, nonce, channel, a sandbox flag and an
 * AuthData payload. Every field except authData can only be set here, since authData alone has a
 * getter.
 */
package com.ixdario.uaf.offlineauth;

import com.telletro.boc.authapp.model.Platform;

public class AuthRequestParams {
private String merchantId;
private String orderNo;
private String sessionId;
private Platform platform;
private String notifyUrl;
private String returnUrl;
private String description;
private boolean sandbox;
private String callbackUrl;
private String signature;
private String nonce;
private String channel;
private AuthData authData;
public void setMerchantId(String merchantId) {
	this.merchantId = merchantId;
}
public void setOrderNo(String orderNo) {
	this.orderNo = orderNo;
}
public void setSessionId(String sessionId) {
	this.sessionId = sessionId;
}
public void setPlatform(Platform platform) {
	this.platform = platform;
}
public void setNotifyUrl(String notifyUrl) {
	this.notifyUrl = notifyUrl;
}
public void setReturnUrl(String returnUrl) {
	this.returnUrl = returnUrl;
}
public void setDescription(String description) {
	this.description = description;
}
public void setCallbackUrl(String callbackUrl) {
	this.callbackUrl = callbackUrl;
}
public void setSignature(String signature) {
	this.signature = signature;
}
public void setNonce(String nonce) {
	this.nonce = nonce;
}
public void setChannel(String channel) {
	this.channel = channel;
}
/**
 * The flag is a primitive boolean, so it reads false until this setter is called.
 */
public void setSandbox(boolean sandbox) {
	this.sandbox = sandbox ;
}
public AuthData getAuthData() {
	return authData;
}
/**
 * Only the reference is stored, so later changes to the same AuthData object are seen through
 * getAuthData.
 */
public void setAuthData(AuthData authData) {
	this.authData = authData;
}

}
