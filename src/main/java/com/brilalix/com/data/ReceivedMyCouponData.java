/*
 * Holds one coupon a user has received: the per-user record (userCouponId, status, redeem type and
 * code), the coupon's campaign and definition text, validity dates, icon, banner and info images
 * in three sizes, a second obtain redeem type and code, an actionType and isSeldelia. It is a
 * mutable bean whose getters and setters store and return each value unchanged, with no
 * validation.
 */
package com.brilalix.com.data;

public class ReceivedMyCouponData {
    /**
     * The int fields here and below default to 0, so an unset status or type reads as 0 and cannot
     * be told apart from a real 0.
     */
    private int userCouponId;
    private int status;
    /**
     * redeemType and redeemCode are stored separately from obtainRedeemType and obtainRedeemCode;
     * nothing in this class copies or checks one pair against the other.
     */
    private int redeemType;
    private String redeemCode;

    private int campaignId;
    private int couponId;
    /**
     * couponName, couponParty, offerPartyDetail, couponDetail and couponTnc are free-text strings,
     * null until set.
     */
    private String couponName;
    private String couponParty;
    private String offerPartyDetail;
    private String couponDetail;
    private String couponTnc;

    /**
     * Dates are kept as strings exactly as set; no parsing, range check or start-before-end check
     * is done here.
     */
    private String startDate;
    private String endDate;

    /**
     * Icons, banners and info images each come in normal, big and large variants; each is an
     * independent string, so setting one size leaves the others null.
     */
    private String iconNormal;
    private String iconBig;
    private String iconLarge;

    private String bannerNormal;
    private String bannerBig;
    private String bannerLarge;

    private String infoImageNormal;
    private String infoImageBig;
    private String infoImageLarge;
    /**
     * infoText sits beside the info images but is set and read on its own.
     */
    private String infoText;

    private int obtainRedeemType;
    private String obtainRedeemCode;

    /**
     * actionType is a plain int with no set of allowed values enforced here.
     */
    private int actionType;

    /**
     * isSeldelia is an int, not a boolean, so any integer value is accepted and returned as is.
     */
    private int isSeldelia;

    public String getCouponDetail() {
        return couponDetail;
    }

    public void setCouponDetail(String couponDetail) {
        this.couponDetail = couponDetail;
    }

    public String getCouponTnc() {
        return couponTnc;
    }

    public void setCouponTnc(String couponTnc) {
        this.couponTnc = couponTnc;
    }

    public String getBannerNormal() {
        return bannerNormal;
    }

    public void setBannerNormal(String bannerNormal) {
        this.bannerNormal = bannerNormal;
    }

    public String getBannerBig() {
        return bannerBig;
    }

    public void setBannerBig(String bannerBig) {
        this.bannerBig = bannerBig;
    }

    public String getBannerLarge() {
        return bannerLarge;
    }

    public void setBannerLarge(String bannerLarge) {
        this.bannerLarge = bannerLarge;
    }

    public String getInfoImageLarge() {
        return infoImageLarge;
    }

    public void setInfoImageLarge(String infoImageLarge) {
        this.infoImageLarge = infoImageLarge;
    }

    public String getInfoImageBig() {
        return infoImageBig;
    }

    public void setInfoImageBig(String infoImageBig) {
        this.infoImageBig = infoImageBig;
    }

    public String getInfoImageNormal() {
        return infoImageNormal;
    }

    public void setInfoImageNormal(String infoImageNormal) {
        this.infoImageNormal = infoImageNormal;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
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

    public int getIsSeldelia() {
        return isSeldelia;
    }

    public void setIsSeldelia(int isSeldelia) {
        this.isSeldelia = isSeldelia;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponParty() {
        return couponParty;
    }

    public void setCouponParty(String couponParty) {
        this.couponParty = couponParty;
    }

    public String getOfferPartyDetail() {
        return offerPartyDetail;
    }

    public void setOfferPartyDetail(String offerPartyDetail) {
        this.offerPartyDetail = offerPartyDetail;
    }

    public int getObtainRedeemType() {
        return obtainRedeemType;
    }

    public void setObtainRedeemType(int obtainRedeemType) {
        this.obtainRedeemType = obtainRedeemType;
    }

    public String getObtainRedeemCode() {
        return obtainRedeemCode;
    }

    public void setObtainRedeemCode(String obtainRedeemCode) {
        this.obtainRedeemCode = obtainRedeemCode;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public int getRedeemType() {
        return redeemType;
    }

    public void setRedeemType(int redeemType) {
        this.redeemType = redeemType;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserCouponId() {
        return userCouponId;
    }

    public void setUserCouponId(int userCouponId) {
        this.userCouponId = userCouponId;
    }
}
