/*
 * Holds a registration-request reply: the main and silent request payloads with their ids, the
 * identity and auth type, the result code and message, the authentication-response array and a
 * new-registration flag. Every field is private with a plain getter and setter, and nothing links
 * one field to another, so a caller must read the silent pair and the main pair separately. With
 * only the implicit constructor, the strings and the array start null and newRegInd starts false.
 */
package com.brilalix.com.model;

public class RegistrationRequestSuccessBody {

    private String fidoRegistrationRequest;
    private String registrationRequestId;
    private String fioId;
    private String authType;
    /**
     * The setter stores this array reference and the getter returns the same one, so changes made
     * through either side are shared with the object.
     */
    private String [] fidoAuthenticationResponse;
    /**
     * The code is a string here, while RegistrationResponseSendBody keeps its response codes as
     * int, so moving a value between them needs a parse.
     */
    private String fidoResponseCode;
    private String fidoResponseMsg;
    private String fidoSilentRegistrationRequest;
    private String silentRegistrationRequestId;
    private boolean newRegInd;

    public boolean isNewRegInd() {
        return newRegInd;
    }

    public void setNewRegInd(boolean newRegInd) {
        this.newRegInd = newRegInd;
    }

    public String[] getFidoAuthenticationResponse() {
        return fidoAuthenticationResponse;
    }

    public void setFidoAuthenticationResponse(String[] fidoAuthenticationResponse) {
        this.fidoAuthenticationResponse = fidoAuthenticationResponse;
    }

    public String getFidoResponseCode() {
        return fidoResponseCode;
    }

    public void setFidoResponseCode(String fidoResponseCode) {
        this.fidoResponseCode = fidoResponseCode;
    }

    public String getFidoResponseMsg() {
        return fidoResponseMsg;
    }

    public void setFidoResponseMsg(String fidoResponseMsg) {
        this.fidoResponseMsg = fidoResponseMsg;
    }

    public String getFidoSilentRegistrationRequest() {
        return fidoSilentRegistrationRequest;
    }

    public void setFidoSilentRegistrationRequest(String fidoSilentRegistrationRequest) {
        this.fidoSilentRegistrationRequest = fidoSilentRegistrationRequest;
    }

    public String getSilentRegistrationRequestId() {
        return silentRegistrationRequestId;
    }

    public void setSilentRegistrationRequestId(String silentRegistrationRequestId) {
        this.silentRegistrationRequestId = silentRegistrationRequestId;
    }

    public String getFidoRegistrationRequest() {
        return fidoRegistrationRequest;
    }

    public void setFidoRegistrationRequest(String fidoRegistrationRequest) {
        this.fidoRegistrationRequest = fidoRegistrationRequest;
    }

    public String getRegistrationRequestId() {
        return registrationRequestId;
    }

    public void setRegistrationRequestId(String registrationRequestId) {
        this.registrationRequestId = registrationRequestId;
    }

    public String getFioId() {
        return fioId;
    }

    public void setFioId(String fioId) {
        this.fioId = fioId;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }
}
