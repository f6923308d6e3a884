/*
 * Bundles the values sent with a registration request, all set at once by the thirteen-argument
 * constructor. Every field is public, so code can read or change it directly as well as through
 * the accessors. The accessors cover only some fields: Response, hasFingerprint, appId, brand,
 * model and osVersion have no getter or setter here.
 */
package com.brilalix.com.model;

public class RegistrationRequestSendBody {
    public String asKey;
    public String channel;
    public String fioId;
    public String authType;
    /**
     * The array is held by reference, not copied, and the getter and setter below also hand over
     * that same array, so a caller's later edits to it show up here.
     */
    public String[] fidoAuthenticationResponse;
    public String fontName;
    public String authenticationRequestid;
    public boolean Response;


    public boolean hasFingerprint;
    public String appId;
    public String brand;
    public String model;
    public String osVersion;


    /**
     * Being the only constructor, it needs all thirteen values up front. Most parameters are
     * strings, so swapping two of them compiles without complaint.
     */
    public RegistrationRequestSendBody(String asKey, String channel, String fioId, String authType, String[] fidoAuthenticationResponse, String fontName, String authenticationRequestid, boolean Response,  boolean hasFingerprint, String appId, String brand, String model, String osVersion) {
        this.asKey = asKey;
        this.channel = channel;
        this.fioId = fioId;
        this.authType = authType;
        this.fidoAuthenticationResponse = fidoAuthenticationResponse;
        this.fontName = fontName;
        this.authenticationRequestid = authenticationRequestid;
        this.Response = Response;

        this.hasFingerprint = hasFingerprint;
        this.appId = appId;
        this.brand = brand;
        this.model = model;
        this.osVersion = osVersion;

    }

    public String getAsKey() {
        return asKey;
    }

    public void setAsKey(String asKey) {
        this.asKey = asKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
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

    public String[] getFidoAuthenticationResponse() {
        return fidoAuthenticationResponse;
    }

    public void setFidoAuthenticationResponse(String[] fidoAuthenticationResponse) {
        this.fidoAuthenticationResponse = fidoAuthenticationResponse;
    }

    public String getAuthenticationRequestid() {
        return authenticationRequestid;
    }

    public void setAuthenticationRequestid(String authenticationRequestid) {
        this.authenticationRequestid = authenticationRequestid;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

}
