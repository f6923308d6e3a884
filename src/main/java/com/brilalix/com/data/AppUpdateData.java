/*
 * Carries an app update check: identifiers and a version going out, with isUpdate and updateUrl
 * coming back; every accessor is a plain get or set.
 */
package com.brilalix.com.data;

/**
 *APP更新时实体类
 *
 */
public class AppUpdateData {

    private String storeId;

    private String bundleId;

    private String versionNumber;

    private String lang;

    private int device;

    //是否更新
    private int isUpdate;

    //升级地址
    private String updateUrl;

    /**
     * The five key constants spell the same names as the fields storeId, bundleId, versionNumber,
     * lang and device. Renaming a field without its matching constant, or the reverse, makes the
     * two disagree. isUpdate and updateUrl have no constant.
     */
    public final static String BUNDLE_ID = "bundleId";
    public final static String STORE_ID = "storeId";
    public final static String VERSION_NUMBER = "versionNumber";
    public final static String LANG = "lang";
    public final static String DEVICE = "device";

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
