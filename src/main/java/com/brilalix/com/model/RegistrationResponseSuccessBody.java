/*
 * Read-only view of a registration reply: every field is private and has only a getter. With no
 * setter and no constructor argument, values can be set only from inside the class or by
 * reflection. Any field left unfilled reads as null, or as 0 for the two long codes.
 */
package com.brilalix.com.model;

public class RegistrationResponseSuccessBody {


    private String[] fidoSilentResponseMsg;
    /**
     * This flag is a string here, unlike the boolean newRegInd of the send bodies, so converting
     * between them needs a parse.
     */
    private String newRegInd;
    /**
     * This is an array, while RegistrationResponseSendBody keeps keyId as one string.
     */
    private String[] keyId;
    private String appId;
    private String passcodeKeyId;
    private String silentKeyId;
    private String fioId;
    private String fidoRegistrationConfirmation;
    private long fidoResponseCode;
    private String fidoResponseMsg;
    private String fidoSilentRegistrationConfirmation;
    private long fidoSilentResponseCode;
    private String encOTP;

    public String getNewRegInd() {
        return newRegInd;
    }

    public String getFioId() {
        return fioId;
    }

    public String getFidoRegistrationConfirmation() {
        return fidoRegistrationConfirmation;
    }

    public long getFidoResponseCode() {
        return fidoResponseCode;
    }

    public String getFidoResponseMsg() {
        return fidoResponseMsg;
    }

    public String getFidoSilentRegistrationConfirmation() {
        return fidoSilentRegistrationConfirmation;
    }

    public long getFidoSilentResponseCode() {
        return fidoSilentResponseCode;
    }

    public String[] getFidoSilentResponseMsg() {
        return fidoSilentResponseMsg;
    }

    public String getAppId() {
        return appId;
    }

    public String[] getKeyId() {
        return keyId;
    }

    public String getPasscodeKeyId() {
        return passcodeKeyId;
    }

    public String getSilentKeyId() {
        return silentKeyId;
    }

    public String getEncOTP() {
        return encOTP;
    }
}
