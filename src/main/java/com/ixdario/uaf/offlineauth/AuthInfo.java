/*
 * Holds one set of authentication values as a mutable bean. It has string fields for identity,
 * request and key data, two int fields and one boxed status. Each field is read and written
 * through a plain getter and setter pair with no validation, copying or cross-field checks.
 * Nothing here ties the fields together, so any consistency between them is up to the code that
 * fills the object.
 */
package com.ixdario.uaf.offlineauth;

public class AuthInfo {

    //用户名
    private String userName;

    //应用ID
    private String appId;

    private String appKey;

    private String facetId;

    private String token;

    private String sessionId;

    private String signature;

    private String nonce;

    private String timestamp;

    private String dataBlock;

    private String publicKey;

    private String serial;

    private String version;

    private String reserved;

    private String extra;

    private String remark;

    //设备ID
    private String deviceId;

    /**
     * Primitive int, so it reads 0 until setErrorCode is called, and a stored 0 cannot be told
     * apart from a value that was never set.
     */
    private int errorCode;

    //页面索引
    private int pageIndex;

    /**
     * Public shared constant with the value 3; it belongs to the class rather than to each
     * instance, and no method of this class reads it.
     */
    public static final Integer TYPE_CODE = 3;

    /**
     * Boxed so it can stay null before setStatus runs; callers never see that null because
     * getStatus maps it to 0.
     */
    private Integer status;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getFacetId() {
        return facetId;
    }

    public void setFacetId(String facetId) {
        this.facetId = facetId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getDataBlock() {
        return dataBlock;
    }

    public void setDataBlock(String dataBlock) {
        this.dataBlock = dataBlock;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getErrorCode() {
        return errorCode;
    }


    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Returns 0 while status is still null, for example on a freshly created object, and otherwise
     * unboxes the stored value; without the null check, unboxing would throw NullPointerException.
     */
    public int getStatus() {
        return status == null ? 0 : status;
    }

    /**
     * Autoboxes the int, after which getStatus returns it exactly as given, including 0 or
     * negative values.
     */
    public void setStatus(int status) {
        this.status = status;
    }

}
