/*
 * Holds one language's AA transfer intro detail as plain fields with getters and setters. Only the
 * two platform URL getters and the launch-mode getter compute anything; the rest return what was
 * stored. The URL getters pass the stored value through AppConfig.buildSignedUrl and then
 * AppConfig.buildUrl on every call. getUrlMode turns the stored int code into a MenuData.UrlModel.
 */
package com.brilalix.com.data;

import com.brilalix.com.AppConfig;

/**
 * AA轉賬介紹詳情
 *
 */
public class AATransferIntroData {
    // 語言
    private String lang;
    // 標題
    private String title;
    // 詳情
    private String detailContent;
    // 詳情
    private String detailimagesBig;
    // 詳情
    private String detailimagesLarge;
    // 簡單的條款和細則
    private String detailTc;
    // 能否申請
    private String canApply;
    // 分享標題
    private String shareTitle;
    // ios原生地址
    private String iosUrl;
    // aos原生地址
    private String aosUrl;
    // 申請標籤
    private String applyLabel;
    //调起方式（0:App内置浏览器打开,1:跳转原生浏览器打开,2:App调起App）
    private int urlMode;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    public String getDetailimagesBig() {
        return detailimagesBig;
    }

    public void setDetailimagesBig(String detailimagesBig) {
        this.detailimagesBig = detailimagesBig;
    }

    public String getDetailimagesLarge() {
        return detailimagesLarge;
    }

    public void setDetailimagesLarge(String detailimagesLarge) {
        this.detailimagesLarge = detailimagesLarge;
    }

    public String getDetailTc() {
        return detailTc;
    }

    public void setDetailTc(String detailTc) {
        this.detailTc = detailTc;
    }

    public String getCanApply() {
        return canApply;
    }

    public void setCanApply(String canApply) {
        this.canApply = canApply;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * The stored value is never changed. Each call first passes it to buildSignedUrl and then
     * feeds that result to buildUrl, so the returned string can differ from what setIosUrl
     * received.
     */
    public String getIosUrl() {
        return AppConfig.buildUrl(AppConfig.buildSignedUrl(iosUrl));
    }

    public void setIosUrl(String iosUrl) {
        this.iosUrl = iosUrl;
    }

    /**
     * Same two-step wrapping as getIosUrl, applied to the stored Android address.
     */
    public String getAosUrl() {
        return AppConfig.buildUrl(AppConfig.buildSignedUrl(aosUrl));
    }

    public void setAosUrl(String aosUrl) {
        this.aosUrl = aosUrl;
    }

    public String getApplyLabel() {
        return applyLabel;
    }

    public void setApplyLabel(String applyLabel) {
        this.applyLabel = applyLabel;
    }

    /**
     * Maps the stored code by exact match: 0, 1 and 2 give the three modes listed in the field
     * comment, and any other value, for example 3 or -1, gives MODE_NULL. An int field that was
     * never set stays 0, so it yields MODEL_APP_BROWSER rather than MODE_NULL.
     */
    public MenuData.UrlModel getUrlMode(){
        if(urlMode == 0){
            return MenuData.UrlModel.MODEL_APP_BROWSER;
        }
        if(urlMode == 1){
            return MenuData.UrlModel.MODEL_NATIVE_BROWSER;
        }
        if(urlMode == 2){
            return  MenuData.UrlModel.MODEL_APP_CALL_APP;
        }
        return MenuData.UrlModel.MODE_NULL;
    }

    public void setUrlMode(int urlMode) {
        this.urlMode = urlMode;
    }
}
