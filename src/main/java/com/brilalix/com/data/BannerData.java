/*
 * Holds one banner entry: its ids, display texts, images and apply details, all filled by Gson by
 * matching field names to JSON keys. No serialVersionUID is declared, so Java computes one from
 * the class's fields; adding, removing or renaming a field makes copies serialized before the
 * change unreadable.
 */
package com.brilalix.com.data;

import java.io.Serializable;

/**
 * Gson bean.
 */
public class BannerData implements Serializable {
    /**
     * itemId and id are two separate keys, both kept as strings; nothing here relates them or
     * falls back from one to the other.
     */
    private String itemId;
    private String id;
    private String menuCode;
    /**
     * The only int besides nothing else; a missing urlType stays 0, and nothing here limits its
     * range.
     */
    private int urlType;
    private String url;
    /**
     * type, like the other id and code fields, is text, so a numeric value must come quoted or
     * Gson converts it.
     */
    private String type;
    private String name;
    private String detailTitle;
    private String detailContent;
    /**
     * The detail fields are kept apart; nothing here joins title, content and detailTc.
     */
    private String detailTc;
    private String contactInfo;
    private String applyUrl;
    private String applyTel;
    private String discountId;
    private String typeId;
    private String promotionId;
    /**
     * The image fields are separate strings for each size; nothing here chooses between them, and
     * a missing one stays null.
     */
    private String imageNormal;
    private String imageBig;
    private String imageLarge;
    private String listiconNormal;
    /**
     * canApply is a string, not a boolean, so any flag test is left to the code that reads it.
     */
    private String canApply;
    /**
     * Start and expiry come together as one string, and nothing here splits or parses it.
     */
    private String startExpireString;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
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

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getImageNormal() {
        return imageNormal;
    }

    public void setImageNormal(String imageNormal) {
        this.imageNormal = imageNormal;
    }

    public String getImageBig() {
        return imageBig;
    }

    public void setImageBig(String imageBig) {
        this.imageBig = imageBig;
    }

    public String getImageLarge() {
        return imageLarge;
    }

    public void setImageLarge(String imageLarge) {
        this.imageLarge = imageLarge;
    }

    public String getListiconNormal() {
        return listiconNormal;
    }

    public void setListiconNormal(String listiconNormal) {
        this.listiconNormal = listiconNormal;
    }

    public String getCanApply() {
        return canApply;
    }

    public void setCanApply(String canApply) {
        this.canApply = canApply;
    }

    public String getStartExpireString() {
        return startExpireString;
    }

    public void setStartExpireString(String startExpireString) {
        this.startExpireString = startExpireString;
    }


}
