/*
 * Reports soft-token state as strings for the auth type, fioId, login flag, wording indicators and
 * change-passcode permission, with a nullable Boolean for SMS OTP use. It has two constructors
 * that differ only in whether allowChangePasscode is supplied, and no no-argument constructor.
 * Setters exist for every field, so values can still change after construction.
 */
package com.telletro.boc.authapp.model;

public class SoftTokenCheckSoftTokenInfo {
    private String authType;
    private String fioId;
    private String isLogin;
    /**
     * useSMSOTPAuth is a boxed Boolean, so it can be null as well as true or false. Callers that
     * unbox it must handle null.
     */
    private Boolean useSMSOTPAuth;
    private String wordingIndicator;
    private String specWordIndicator;
    private String allowChangePasscode;

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getFioId() {
        return fioId;
    }

    public void setFioId(String fioId) {
        this.fioId = fioId;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public Boolean getUseSMSOTPAuth() {
        return useSMSOTPAuth;
    }

    public void setUseSMSOTPAuth(Boolean useSMSOTPAuth) {
        this.useSMSOTPAuth = useSMSOTPAuth;
    }

    public String getWordingIndicator() {
        return wordingIndicator;
    }

    public void setWordingIndicator(String wordingIndicator) {
        this.wordingIndicator = wordingIndicator;
    }

    public String getSpecWordIndicator() {
        return specWordIndicator;
    }

    public void setSpecWordIndicator(String specWordIndicator) {
        this.specWordIndicator = specWordIndicator;
    }

    public String getAllowChangePasscode() {
        return allowChangePasscode;
    }

    public void setAllowChangePasscode(String allowChangePasscode) {
        this.allowChangePasscode = allowChangePasscode;
    }

    /**
     * With this six-argument form, allowChangePasscode stays null until setAllowChangePasscode is
     * called.
     */
    public SoftTokenCheckSoftTokenInfo(String authType, String fioId, String isLogin, Boolean useSMSOTPAuth, String wordingIndicator, String specWordIndicator) {
        this.authType = authType;
        this.fioId = fioId;
        this.isLogin = isLogin;
        this.useSMSOTPAuth = useSMSOTPAuth;
        this.wordingIndicator = wordingIndicator;
        this.specWordIndicator = specWordIndicator;
    }

    /**
     * This form sets all seven fields. The first six parameters have the same order as in the
     * shorter constructor.
     */
    public SoftTokenCheckSoftTokenInfo(String authType, String fioId, String isLogin, Boolean useSMSOTPAuth, String wordingIndicator, String specWordIndicator, String allowChangePasscode) {
        this.authType = authType;
        this.fioId = fioId;
        this.isLogin = isLogin;
        this.useSMSOTPAuth = useSMSOTPAuth;
        this.wordingIndicator = wordingIndicator;
        this.specWordIndicator = specWordIndicator;
        this.allowChangePasscode = allowChangePasscode;
    }
}
