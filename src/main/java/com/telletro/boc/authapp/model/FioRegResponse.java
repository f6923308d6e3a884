/*
 * Gathers the values posted for a registration in one mutable object. These are client identity
 * and device fields (cin, channel, build model, platform, device token, app id) plus the fioId and
 * two registration responses, each with its own challenge id. Every field has an unchecked getter
 * and setter, and only the implicit no-argument constructor exists.
 */
package com.telletro.boc.authapp.model;

public class FioRegResponse {
	private String cin;
	private String channel;
	private String buildModel;
	/**
	 * The platform is typed as the Platform enum rather than a string, so only AOS, IOS or null
	 * can be stored.
	 */
	private Platform platform;
	private String deviceToken;
	private String fioId;
	/**
	 * fidoRegistrationResponse and registrationChallengeId are one pair, and the silent response
	 * and silentRegistrationChallengeId below are another. Nothing here checks that a response
	 * matches its challenge id.
	 */
	private String fidoRegistrationResponse;
	private String registrationChallengeId;
	private String fidoSilentRegistrationResponse;
	private String silentRegistrationChallengeId;
	/**
	 * appId is a free string with no format check here.
	 */
	private String appId;

	public String getCin() {
		return cin;
	}

	public void setCin(String cin) {
		this.cin = cin;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getBuildModel() {
		return buildModel;
	}

	public void setBuildModel(String buildModel) {
		this.buildModel = buildModel;
	}

	public Platform getPlatform() {
		return platform;
	}

	public void setPlatform(Platform platform) {
		this.platform = platform;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getFioId() {
		return fioId;
	}

	public void setFioId(String fioId) {
		this.fioId = fioId;
	}

	public String getFidoRegistrationResponse() {
		return fidoRegistrationResponse;
	}

	public void setFidoRegistrationResponse(String fidoRegistrationResponse) {
		this.fidoRegistrationResponse = fidoRegistrationResponse;
	}

	public String getRegistrationChallengeId() {
		return registrationChallengeId;
	}

	public void setRegistrationChallengeId(String registrationChallengeId) {
		this.registrationChallengeId = registrationChallengeId;
	}

	public String getFidoSilentRegistrationResponse() {
		return fidoSilentRegistrationResponse;
	}

	public void setFidoSilentRegistrationResponse(String fidoSilentRegistrationResponse) {
		this.fidoSilentRegistrationResponse = fidoSilentRegistrationResponse;
	}

	public String getSilentRegistrationChallengeId() {
		return silentRegistrationChallengeId;
	}

	public void setSilentRegistrationChallengeId(String silentRegistrationChallengeId) {
		this.silentRegistrationChallengeId = silentRegistrationChallengeId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

}
