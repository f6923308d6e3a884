package com.qualevik.fido.client.sdk.model;

/**
 * A user account registered on the device, shown when the user chooses an account.
 */
public class AccountInfo {

	private String userName;
	private String vendor;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
}
