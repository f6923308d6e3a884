/*
 * Holds one promotion entry as read from a JSON reply: titles and detail text, images and icons in
 * several sizes, share and apply links, contact entries, dates and several ids and flags. Nearly
 * every member is a plain getter or setter over its own field. The one derived value is the
 * two-argument getStartExpireString, which hands dateStatus, start and expire to
 * PromotionListItemData to build the period text, while the no-argument form only returns a stored
 * string. Fields left out of the reply keep Java defaults: null for objects, 0 for urlType and
 * false for valid.
 */
package com.brilalix.com.data;

import java.io.Serializable;
import java.util.List;

/**
 * Gson bean.
 */
public class PromotionPagingData implements Serializable {
    private String id;
    private String type;
    private String title;
    private String activityId;
    private String activityName;
    private String activityTitle;
    private String detailTitle;
    private String detailContent;
    private String detailTc;
    /**
     * detailTitleVisible and canApply are strings, not booleans, so readers must compare their
     * text; Gson will not convert them to a flag here.
     */
    private String detailTitleVisible;
    /**
     * Each image and icon field holds one size on its own; no getter falls back to another size
     * when one is null.
     */
    private String detailimagesBig;
    private String detailimagesLarge;
    private String leafletImageBig;
    private String leafletImageLarge;
    private String listiconNormal;
    private String iconNormal;
    private String iconBig;
    private String iconLarge;
    private String shareContent;
    private String shareUrl;
    private String applyUrl;
    private String applyTel;
    private String canApply;
    /**
     * contactInfo is null when absent; serializing this object also requires the
     * PromotionContactData elements to be serializable.
     */
    private List<PromotionContactData> contactInfo;
    /**
     * dateStatus has a getter but no setter, so only deserialization fills it; it is one of the
     * three inputs to the two-argument getStartExpireString.
     */
    private String dateStatus;
    /**
     * start and expire stay as the server's text and are passed unparsed to the period builder.
     */
    private String start;
    private String expire;
    /**
     * A separately stored period string; it is neither filled nor read by the two-argument
     * getStartExpireString.
     */
    private String startExpireString;
    private String menuCode;
    /**
     * A primitive int, so a missing urlType reads as 0.
     */
    private int urlType;
    private String discountId;
    private String typeId;
    private String downloadImageUrl;
    /**
     * A primitive boolean, so a missing value reads as false; getValid and isValid both return
     * this same field.
     */
    private boolean valid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    public String getDetailTc() {
        return detailTc;
    }

    public void setDetailTc(String detailTc) {
        this.detailTc = detailTc;
    }

    public String getDetailTitleVisible() {
        return detailTitleVisible;
    }

    public void setDetailTitleVisible(String detailTitleVisible) {
        this.detailTitleVisible = detailTitleVisible;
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

    public String getLeafletImageBig() {
        return leafletImageBig;
    }

    public void setLeafletImageBig(String leafletImageBig) {
        this.leafletImageBig = leafletImageBig;
    }

    public String getLeafletImageLarge() {
        return leafletImageLarge;
    }

    public void setLeafletImageLarge(String leafletImageLarge) {
        this.leafletImageLarge = leafletImageLarge;
    }

    public String getListiconNormal() {
        return listiconNormal;
    }

    public void setListiconNormal(String listiconNormal) {
        this.listiconNormal = listiconNormal;
    }

    public String getIconNormal() {
        return iconNormal;
    }

    public void setIconNormal(String iconNormal) {
        this.iconNormal = iconNormal;
    }

    public String getIconBig() {
        return iconBig;
    }

    public void setIconBig(String iconBig) {
        this.iconBig = iconBig;
    }

    public String getIconLarge() {
        return iconLarge;
    }

    public void setIconLarge(String iconLarge) {
        this.iconLarge = iconLarge;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getApplyUrl() {
        return applyUrl;
    }

    public void setApplyUrl(String applyUrl) {
        this.applyUrl = applyUrl;
    }

    public String getApplyTel() {
        return applyTel;
    }

    public void setApplyTel(String applyTel) {
        this.applyTel = applyTel;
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

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    /**
     * Returns only the stored field, which stays null unless the reply or setStartExpireString
     * supplied it.
     */
    public String getStartExpireString() {
        return startExpireString;
    }

    /** The period line, built as PromotionListItemData builds it from the date status and dates. */
    public String getStartExpireString(String to, String leafletFormat) {
        // Reads the current dateStatus, start and expire on each call and passes to and
        // leafletFormat through unchanged, so the text follows any later change to those fields.
        return PromotionListItemData.getStartExpireString(dateStatus, start, expire, to, leafletFormat);
    }

    public String getDateStatus() {
        return dateStatus;
    }

    /**
     * Changes only the stored string; the two-argument form still builds its text from the raw
     * fields.
     */
    public void setStartExpireString(String startExpireString) {
        this.startExpireString = startExpireString;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getDownloadImageUrl() {
        return downloadImageUrl;
    }

    public void setDownloadImageUrl(String downloadImageUrl) {
        this.downloadImageUrl = downloadImageUrl;
    }

    public boolean getValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Same value as getValid.
     */
    public boolean isValid() {
        return valid;
    }
}
