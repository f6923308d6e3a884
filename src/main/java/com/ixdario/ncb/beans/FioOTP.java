/*
 * Mutable holder for one OTP string that is set by the constructor or setOTP and read through
 * getOTP.
 */
package com.ixdario.ncb.beans;

public class FioOTP {
    public String OTP;

    public FioOTP(String otp) {
        this.OTP = otp;
    }

    public String getOTP() {
        return OTP;
    }

    public void setOTP(String OTP) {
        this.OTP = OTP;
    }
}
