/*
 * Holds the fields of a successful authentication reply as plain strings, and each one is read and
 * written through its own getter and setter with no checks or conversion. The class has no
 * constructor of its own, so every field of a new instance stays null until a setter or a
 * reflective mapper fills it.
 */
package com.brilalix.com.model;

public class AuthenticationResponseSuccessBody {


    private String id;
    private String firstCreated;
    private String fidoBioAuthenticationResponse;
    private String fidoBioResponseCode;
    private String fidoBioResponseMsg;
    /**
     * This value is stored and returned unchanged, because this class does no decryption or
     * validation of it.
     */
    private String encOTP;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstCreated() {
        return firstCreated;
    }

    public void setFirstCreated(String firstCreated) {
        this.firstCreated = firstCreated;
    }

    public String getFidoBioAuthenticationResponse() {
        return fidoBioAuthenticationResponse;
    }

    public void setFidoBioAuthenticationResponse(String fidoBioAuthenticationResponse) {
        this.fidoBioAuthenticationResponse = fidoBioAuthenticationResponse;
    }

    public String getFidoBioResponseCode() {
        return fidoBioResponseCode;
    }

    public void setFidoBioResponseCode(String fidoBioResponseCode) {
        this.fidoBioResponseCode = fidoBioResponseCode;
    }

    public String getFidoBioResponseMsg() {
        return fidoBioResponseMsg;
    }

    public void setFidoBioResponseMsg(String fidoBioResponseMsg) {
        this.fidoBioResponseMsg = fidoBioResponseMsg;
    }

    public String getEncOTP() {
        return encOTP;
    }

    public void setEncOTP(String encOTP) {
        this.encOTP = encOTP;
    }
}
