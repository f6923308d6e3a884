/*
 * Serializable e-coupon record holding int ids and codes, date and text strings, icon, banner and
 * info-image strings, and a list of contacts. It is filled either field by field through setters
 * or in one step from a MyEcouponsDetailsData, whose values the copy constructor reads through its
 * getters. The code-type and action constants are plain ints that nothing here checks, and the
 * contact list is shared by reference through getContacts and setContacts.
 */
package com.brilalix.com.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyEcouponsData implements Serializable{

	/**
	 * Fixed so that serialized instances stay readable while the field layout stays compatible;
	 * changing it makes objects serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -7548329572132312076L;
	
	//Type of code
	public static final int TYPE_NO_CODE = 0;
	/**
	 * Codes 0 to 3 are plain ints, and nothing in this class refers to them, so any comparison
	 * against a stored value happens in the caller.
	 */
	public static final int TYPE_BARCODE = 1;
	public static final int TYPE_PASSCODE = 2;
	public static final int TYPE_QR_CODE = 3;
	
	//Action Type
	public static final int ACTION_TYPE_NONE = 0;
	/**
	 * Action codes run 0 to 5, but actionType is a plain int, so setActionType accepts values
	 * outside this range; a freshly built object reads 0, the same value as ACTION_TYPE_NONE.
	 */
	public static final int ACTION_TYPE_NO_USED = 1;
	public static final int ACTION_TYPE_USED = 2;
	public static final int ACTION_TYPE_FULFILLED = 3;
	public static final int ACTION_TYPE_SUSPEND = 4;
	public static final int ACTION_TYPE_PERSONAL_REDEEM_FULL = 5;
	
	private int campaignId;
	private int userCouponId;
	private int couponId;
	private String startDate;
	private String endDate;
	private String couponName;
	private String redeemCode;
	private String couponDetail;
	private String couponTnc;
	private String couponParty;
	private String iconNormal;
	private String iconBig;
	private String iconLarge;
	private String bannerNormal;
	private String bannerBig;
	private String bannerLarge;
	private int status;
	private int actionType;
	
	private int isSeldelia;
	
	private int redeemType;
	private String offerPartyDetail;
	
	/**
	 * Kept beside redeemType and redeemCode as a second type and code pair, each filled from the
	 * getter of the same name on the details entry.
	 */
	private int obtainRedeemType;
	
	private String obtainRedeemCode;
	
	private String infoImageNormal;
	private String infoImageBig;
	private String infoImageLarge;
	private String infoText;
	private int isShowMerchant;
	private String savedTime;
	
	/**
	 * Stays null unless setContacts is called or the copy constructor gets a non-empty list; an
	 * empty source list leaves it null rather than empty, so readers must check for null.
	 */
	private List<MyEcouponsContactData> contacts;

	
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

	/**
	 * Writes iconLarge, as setIconLagre further down also does, so either spelling sets the same
	 * field; getIconLarge is its only reader.
	 */
	public void setIconLarge(String iconLagre) {
		this.iconLarge = iconLagre;
	}

	/**
	 * Leaves every int at 0 and every reference null, so status and actionType both start at 0.
	 */
	public MyEcouponsData(){}
	
	/**
	 * Copies each value from the entry through its getters; a null entry throws
	 * NullPointerException at the first call. Strings and contact objects are shared, not cloned,
	 * so a later change to a contact shows in both records.
	 */
	public MyEcouponsData(MyEcouponsDetailsData entry) {
		this.campaignId = entry.getCampaignId();
		this.userCouponId = entry.getUserCouponId();
		this.couponId = entry.getCouponId();
		this.startDate = entry.getStartDate();
		this.endDate = entry.getEndDate();
		this.couponName = entry.getCouponName();
		this.redeemCode = entry.getRedeemCode();
		this.couponDetail = entry.getCouponDetail();
		this.couponTnc = entry.getCouponTnc();
		this.couponParty = entry.getCouponParty();
		
		this.iconNormal = entry.getIconNormal();
		this.iconBig = entry.getIconBig();
		// The source getter is spelled getIconLagre; this is where the two classes' names for the
		// large icon meet.
		this.iconLarge = entry.getIconLagre();
		this.bannerNormal = entry.getBannerNormal();
		this.bannerBig = entry.getBannerBig();
		this.bannerLarge = entry.getBannerLarge();
		
		this.status = entry.getStatus();
		this.actionType = entry.getActionType();
		this.isSeldelia = entry.getIsSeldelia();
		
		this.redeemType = entry.getRedeemType();
		// offerPartyDetail takes the entry's couponPartyDetail, because the two classes name this
		// field differently.
		this.offerPartyDetail = entry.getCouponPartyDetail();
		this.redeemType = entry.getRedeemType();
		this.offerPartyDetail = entry.getCouponPartyDetail();
		this.obtainRedeemType = entry.getObtainRedeemType();
		this.obtainRedeemCode = entry.getObtainRedeemCode();
		
		this.infoImageNormal = entry.getInfoImageNormal();
		this.infoImageBig = entry.getInfoImageBig();
		this.infoImageLarge = entry.getInfoImageLarge();
		this.infoText = entry.getInfoText();
		this.isShowMerchant = entry.getIsShowMerchant();
		this.savedTime = entry.getSavedTime();
		
		// Builds a new list holding the same contact objects, so adding to or removing from this
		// record's list later does not touch the entry's list.
		List<MyEcouponsContactData> entryContacts = entry.getContacts();
		if(entryContacts != null && !entryContacts.isEmpty()){
			if(this.contacts == null){
				this.contacts = new ArrayList<MyEcouponsContactData>();
			}
			for(MyEcouponsContactData entryContact : entryContacts){
				this.contacts.add(entryContact);
			}
		}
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
	public String getIconLarge() {
		return iconLarge;
	}
	public void setIconLagre(String iconLarge) {
		this.iconLarge = iconLarge;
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

	public String getOfferPartyDetail() {
		return offerPartyDetail;
	}

	public void setOfferPartyDetail(String offerPartyDetail) {
		this.offerPartyDetail = offerPartyDetail;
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

	/**
	 * Returns the stored list itself, not a copy, so callers that add to it change this record;
	 * the result may be null.
	 */
	public List<MyEcouponsContactData> getContacts() {
		return contacts;
	}

	/**
	 * Stores the given reference as is; passing null clears the contacts.
	 */
	public void setContacts(List<MyEcouponsContactData> contacts) {
		this.contacts = contacts;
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
	
}
