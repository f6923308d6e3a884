/*
 * Carries five string values of a reply, each with a plain getter and setter. Only the implicit
 * no-argument constructor exists, so all five start null, and no setter checks or trims its input.
 */
package com.brilalix.com.model;

public class CinResponseBody {
    private String cin;
    private String fioId;
    private String authType;
    private String channelCode;
    /**
     * This is a string, not a boolean, so callers must compare its text themselves.
     */
    private String softTokenShow;

    public String getCin() {
        return cin;
    }

    public void setCin(String cin) {
        this.cin = cin;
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

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getSoftTokenShow() {
        return softTokenShow;
    }

    public void setSoftTokenShow(String softTokenShow) {
        this.softTokenShow = softTokenShow;
    }
}
