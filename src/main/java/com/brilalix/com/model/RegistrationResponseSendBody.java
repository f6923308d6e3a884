/*
 * Holds the values sent back after registration. These are the result codes and messages for the
 * main and silent paths, the two confirmations, the key ids, the app id, the encOTP string and a
 * new-registration flag. Each private field has a plain getter and setter with no checks. Only the
 * implicit constructor exists, so both int codes start at 0 and newRegInd starts false, which can
 * look like a real value if a caller forgets to set them.
 */
package com.brilalix.com.model;

import java.util.List;

public class RegistrationResponseSendBody {
    /**
     * This code is an int, whereas RegistrationResponseSuccessBody uses a long for the same name.
     * Copying from that class needs a narrowing cast, which drops the high bits of values beyond
     * the int range.
     */
    private int fidoResponseCode;
    private String fidoResponseMsg;
    private String fioId;
    private String fidoRegistrationConfirmation;
    private String fidoSilentRegistrationConfirmation;
    private int fidoSilentResponseCode;
    private String passcodeKeyId;
    private String silentKeyId;
    private String keyId;
    private String appId;
    private String encOTP;
    /**
     * The silent path keeps a list of messages, while fidoResponseMsg for the main path is a
     * single string. The setter keeps the given list itself, so later changes to that list are
     * visible here.
     */
    private List<String> fidoSilentResponseMsg;
    private boolean newRegInd;

    public boolean isNewRegInd() {
        return newRegInd;
    }

    public void setNewRegInd(boolean newRegInd) {
        this.newRegInd = newRegInd;
    }

    public String getFioId() {
        return fioId;
    }

    public void setFioId(String fioId) {
        this.fioId = fioId;
    }

    public String getFidoRegistrationConfirmation() {
        return fidoRegistrationConfirmation;
    }

    public void setFidoRegistrationConfirmation(String fidoRegistrationConfirmation) {
        this.fidoRegistrationConfirmation = fidoRegistrationConfirmation;
    }

    public int getFidoResponseCode() {
        return fidoResponseCode;
    }

    public void setFidoResponseCode(int fidoResponseCode) {
        this.fidoResponseCode = fidoResponseCode;
    }

    public String getFidoResponseMsg() {
        return fidoResponseMsg;
    }

    public void setFidoResponseMsg(String fidoResponseMsg) {
        this.fidoResponseMsg = fidoResponseMsg;
    }

    public String getFidoSilentRegistrationConfirmation() {
        return fidoSilentRegistrationConfirmation;
    }

    public void setFidoSilentRegistrationConfirmation(String fidoSilentRegistrationConfirmation) {
        this.fidoSilentRegistrationConfirmation = fidoSilentRegistrationConfirmation;
    }

    public int getFidoSilentResponseCode() {
        return fidoSilentResponseCode;
    }

    public void setFidoSilentResponseCode(int fidoSilentResponseCode) {
        this.fidoSilentResponseCode = fidoSilentResponseCode;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getPasscodeKeyId() {
        return passcodeKeyId;
    }

    public void setPasscodeKeyId(String passcodeKeyId) {
        this.passcodeKeyId = passcodeKeyId;
    }

    public String getSilentKeyId() {
        return silentKeyId;
    }

    public void setSilentKeyId(String silentKeyId) {
        this.silentKeyId = silentKeyId;
    }

    public String getEncOTP() {
        return encOTP;
    }

    public void setEncOTP(String encOTP) {
        this.encOTP = encOTP;
    }

    public List<String> getFidoSilentResponseMsg() {
        return fidoSilentResponseMsg;
    }

    public void setFidoSilentResponseMsg(List<String> fidoSilentResponseMsg) {
        this.fidoSilentResponseMsg = fidoSilentResponseMsg;
    }
}
