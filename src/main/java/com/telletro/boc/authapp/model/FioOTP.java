/*
 * Wraps one OTP string, set at construction or through setOTP.
 */
package com.telletro.boc.authapp.model;

public class FioOTP {
	private String OTP;

	public String getOTP() {
		return OTP;
	}

	public void setOTP(String OTP) {
		this.OTP = OTP;
	}

	public FioOTP(String OTP) {
		this.OTP = OTP;
	}
}
