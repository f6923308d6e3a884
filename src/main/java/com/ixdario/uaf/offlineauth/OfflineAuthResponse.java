/*
 * A mutable holder with one getter and setter per field and no checks. Each field stays null, or
 * false for biometric, until its setter runs. The biometric fields repeat the request id, result
 * code and error message trio of the regular result.
 */
package com.ixdario.uaf.offlineauth;

/**
 * Relying-party answer to an offline-auth policy request: the UAF results to notify (regular and biometric), their codes (1200 is success) and the user data to keep.
 */
public class OfflineAuthResponse {
	private String requestId;
	/**
	 * Boxed, so null means no code was set; unboxing it into an int throws NullPointerException.
	 */
	private Integer resultCode;
	private String errorMessage;
	/**
	 * Primitive, so it reads false when never set.
	 */
	private boolean biometric;
	private String biometricRequestId;
	/**
	 * Boxed like resultCode, with the same null case.
	 */
	private Integer biometricResultCode;
	private String biometricErrorMessage;
	private String fioKey;
	private String userName;
	private String accountId;
	private String deviceName;
	private String sessionToken;
	private String primaryData;

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	/**
	 * May return null; compare with equals, or check for null before comparing against a number
	 * such as 1200.
	 */
	public Integer getResultCode() {
		return resultCode;
	}

	public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public boolean isBiometric() {
		return biometric;
	}

	public void setBiometric(boolean biometric) {
		this.biometric = biometric;
	}

	public String getBiometricRequestId() {
		return biometricRequestId;
	}

	public void setBiometricRequestId(String biometricRequestId) {
		this.biometricRequestId = biometricRequestId;
	}

	/**
	 * Same null rule as getResultCode: check before unboxing.
	 */
	public Integer getBiometricResultCode() {
		return biometricResultCode;
	}

	public void setBiometricResultCode(Integer biometricResultCode) {
		this.biometricResultCode = biometricResultCode;
	}

	public String getBiometricErrorMessage() {
		return biometricErrorMessage;
	}

	public void setBiometricErrorMessage(String biometricErrorMessage) {
		this.biometricErrorMessage = biometricErrorMessage;
	}

	public String getFioKey() {
		return fioKey;
	}

	public void setFioKey(String fioKey) {
		this.fioKey = fioKey;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public String getPrimaryData() {
		return primaryData;
	}

	public void setPrimaryData(String primaryData) {
		this.primaryData = primaryData;
	}

}
