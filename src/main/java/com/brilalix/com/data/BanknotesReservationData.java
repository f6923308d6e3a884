/*
 * Holds one language's banknote reservation detail as plain fields. Only getApplyUrl computes its
 * result, by passing the stored address through AppConfig.buildSignedUrl and then
 * AppConfig.buildUrl on each call. The large detail image has two accessor pairs, and both read
 * and write the same field.
 */
package com.brilalix.com.data;

import com.brilalix.com.AppConfig;

/**
 * 钞票预约详情
 *
 */
public class BanknotesReservationData {

    private String lang;

    private String detailContent;

    private String detailimagesBig;

    private String detailimagesLarge;

    private String detailTc;

    private String applyUrl;

    private String canApply;

    private String title;

    private String yesNotes;

    private String noNotes;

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

    public String getDetailimagesBig() {
        return detailimagesBig;
    }

    public void setDetailimagesBig(String detailimagesBig) {
        this.detailimagesBig = detailimagesBig;
    }

    /**
     * getDetailimageLarge and getDetailimagesLarge both return detailimagesLarge, and both setters
     * overwrite it, so whichever setter ran last wins.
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
     * The field keeps the raw address and each call returns freshly built output, so the returned
     * string may not equal what setApplyUrl received.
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

    public String getDetailimagesLarge() {
        return detailimagesLarge;
    }

    public void setDetailimagesLarge(String detailimagesLarge) {
        this.detailimagesLarge = detailimagesLarge;
    }

    public String getYesNotes() {
        return yesNotes;
    }

    public void setYesNotes(String yesNotes) {
        this.yesNotes = yesNotes;
    }

    public String getNoNotes() {
        return noNotes;
    }

    public void setNoNotes(String noNotes) {
        this.noNotes = noNotes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
