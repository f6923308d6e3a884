/*
 * Holds a tax loan offer: an apply link, canApply, contact entries, titles, calculator settings
 * (max and min input, remarks, default rate, period choices), and detail text and images for one
 * lang. Most accessors store and return values unchanged; getApplyUrl instead runs the stored link
 * through AppConfig.buildSignedUrl and then AppConfig.buildUrl on every read.
 */
package com.brilalix.com.data;

import com.brilalix.com.AppConfig;

import java.util.List;

public class TaxLoanData {
    private String applyUrl;
    /**
     * canApply and the cal fields are strings, so any numeric or yes/no meaning must be parsed by
     * the caller.
     */
    private String canApply;
    private List<PromotionContactData> contactInfo;
    private String title;
    private String shareTitle;
    private String calInputMax;
    private String calInputMin;
    private String calRemarks;
    private String calDefaultRate;
    /**
     * calPeriod is stored by reference and returned as the same list.
     */
    private List<String> calPeriod;
    // detail
    private String lang;
    private String detailContent;
    private String detailFeatures;
    private String detailimagesBig;
    private String detailimagesLarge;
    private String detailTc;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    public String getDetailFeatures() {
        return detailFeatures;
    }

    public void setDetailFeatures(String detailFeatures) {
        this.detailFeatures = detailFeatures;
    }

    public String getDetailimagesBig() {
        return detailimagesBig;
    }

    public void setDetailimagesBig(String detailimagesBig) {
        this.detailimagesBig = detailimagesBig;
    }

    /**
     * These accessors are named DetailimageLarge, without the s in the field name
     * detailimagesLarge, so bean tools that go by accessor names see a property named
     * detailimageLarge.
     */
    public String getDetailimageLarge() {
        return detailimagesLarge;
    }

    public void setDetailimageLarge(String detailimagesLarge) {
        this.detailimagesLarge = detailimagesLarge;
    }

    public String getDetailTc() {
        return detailTc;
    }

    public void setDetailTc(String detailTc) {
        this.detailTc = detailTc;
    }

    /**
     * buildSignedUrl runs first and buildUrl wraps its result; the stored applyUrl is never
     * changed, so passing getApplyUrl() back into setApplyUrl would make the next read process the
     * already-built link again.
     */
    public String getApplyUrl() {
        return AppConfig.buildUrl(AppConfig.buildSignedUrl(applyUrl));
    }

    public void setApplyUrl(String applyUrl) {
        this.applyUrl = applyUrl;
    }

    public String getCanApply() {
        return canApply;
    }

    public void setCanApply(String canApply) {
        this.canApply = canApply;
    }

    public List<PromotionContactData> getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(List<PromotionContactData> contactInfo) {
        this.contactInfo = contactInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getCalInputMax() {
        return calInputMax;
    }

    public void setCalInputMax(String calInputMax) {
        this.calInputMax = calInputMax;
    }

    public String getCalInputMin() {
        return calInputMin;
    }

    public void setCalInputMin(String calInputMin) {
        this.calInputMin = calInputMin;
    }

    public String getCalRemarks() {
        return calRemarks;
    }

    public void setCalRemarks(String calRemarks) {
        this.calRemarks = calRemarks;
    }

    public String getCalDefaultRate() {
        return calDefaultRate;
    }

    public void setCalDefaultRate(String calDefaultRate) {
        this.calDefaultRate = calDefaultRate;
    }

    public List<String> getCalPeriod() {
        return calPeriod;
    }

    public void setCalPeriod(List<String> calPeriod) {
        this.calPeriod = calPeriod;
    }
}
