/*
 * Serializable holder for one e-coupon entry with the same values as MyEcouponsData under two
 * different names. It declares no constructor, so it is filled only through setters, and every int
 * starts at 0 and every reference at null. It is the source for MyEcouponsData's copy constructor,
 * which reads each of its getters, so a field added here is lost in that conversion unless the
 * constructor copies it too.
 */
package com.brilalix.com.data;

import java.io.Serializable;
import java.util.List;

/***
 * 
 * Stores the campaign entry shown in my e-coupons detail.
 * 
 */
public class MyEcouponsDetailsData implements Serializable {
	/**
	 * Separate from MyEcouponsData's value; changing it breaks reading objects serialized before
	 * the change.
	 */
	private static final long serialVersionUID = 3504331620862237018L;
	private int campaignId;
	private int userCouponId;
	private int couponId;
	private String startDate;
	private String endDate;
	private String iconNormal;
	private String iconBig;
	/**
	 * Spelled iconLagre here and in its accessors, while MyEcouponsData stores the same value as
	 * iconLarge, so renaming either side means updating the copy constructor.
	 */
	private String iconLagre;
	private String bannerNormal;
	private String bannerBig;
	private String bannerLarge;
	private int isSeldelia;
	private int status;
	/**
	 * MyEcouponsData defines ACTION_TYPE constants 0 to 5 for its own actionType, which is copied
	 * from this field without any range check.
	 */
	private int actionType;
	private String couponName;
	private String couponDetail;
	private String couponTnc;
	private String couponParty;
	
	private int redeemType;
	private String redeemCode;
	
	private int obtainRedeemType;
	private String obtainRedeemCode;
	
	/**
	 * Becomes offerPartyDetail in MyEcouponsData; apart from the large icon, this is the only
	 * field whose name changes in that copy.
	 */
	private String couponPartyDetail;
	private String infoImageNormal;
	private String infoImageBig;
	private String infoImageLarge;
	private String infoText;
	/**
	 * Null unless set. When MyEcouponsData copies it, a null or empty list leaves the copy's
	 * contacts null, while the elements of a non-empty list are shared with the copy.
	 */
	private List<MyEcouponsContactData> contacts;
	private int isShowMerchant;
	/**
	 * Kept as an unparsed string and copied unchanged into MyEcouponsData.
	 */
	private String savedTime;
	
	public String getSavedTime() {
		return savedTime;
	}
	public void setSavedTime(String savedTime) {
		this.savedTime = savedTime;
	}
	public int getIsShowMerchant() {
		return isShowMerchant;
	}
	public void setIsShowMerchant(int isShowMerchant) {
		this.isShowMerchant = isShowMerchant;
	}

	public int getCampaignId() {
		return campaignId;
	}
	public void setCampaignId(int campaignId) {
		this.campaignId = campaignId;
	}
	public int getUserCouponId() {
		return userCouponId;
	}
	public void setUserCouponId(int userCouponId) {
		this.userCouponId = userCouponId;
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
	public String getIconLagre() {
		return iconLagre;
	}
	public void setIconLagre(String iconLagre) {
		this.iconLagre = iconLagre;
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
	
	public int getIsSeldelia() {
		return isSeldelia;
	}
	public void setIsSeldelia(int isSeldelia) {
		this.isSeldelia = isSeldelia;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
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
	public String getCouponParty() {
		return couponParty;
	}
	public void setCouponParty(String couponParty) {
		this.couponParty = couponParty;
	}
	public String getCouponPartyDetail() {
		return couponPartyDetail;
	}
	public void setCouponPartyDetail(String couponPartyDetail) {
		this.couponPartyDetail = couponPartyDetail;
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
	public String getInfoImageNormal() {
		return infoImageNormal;
	}
	public void setInfoImageNormal(String infoImageNormal) {
		this.infoImageNormal = infoImageNormal;
	}
	public String getInfoImageBig() {
		return infoImageBig;
	}
	public void setInfoImageBig(String infoImageBig) {
		this.infoImageBig = infoImageBig;
	}
	public String getInfoImageLarge() {
		return infoImageLarge;
	}
	public void setInfoImageLarge(String infoImageLarge) {
		this.infoImageLarge = infoImageLarge;
	}
	public String getInfoText() {
		return infoText;
	}
	public void setInfoText(String infoText) {
		this.infoText = infoText;
	}
	/**
	 * Returns the stored list itself, so changes made through it are seen by this entry. The
	 * contact objects are also the ones MyEcouponsData ends up holding, so calling getTel on one
	 * rewrites it for both records.
	 */
	public List<MyEcouponsContactData> getContacts() {
		return contacts;
	}
	/**
	 * Keeps the caller's reference and accepts null.
	 */
	public void setContacts(List<MyEcouponsContactData> contacts) {
		this.contacts = contacts;
	}

}
