/*
 * Describes one branch location: per-language names, addresses and office hours, coordinates,
 * queue ticket numbers, features and a distance. getName and getAddress pick one language variant
 * from the Utils locale checks at call time; everything else is a plain get or set. The class
 * implements Serializable so instances can be written out whole, which requires the FeatureData
 * elements to be serializable too.
 */
package com.brilalix.com.data;

import com.brilalix.com.util.Utils;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 分行
 * 
 *
 */
public class BranchData implements Serializable {

	/**
	 * Kept fixed so serialized data still matches this class after field changes; fields added
	 * later read back as their defaults.
	 */
	private static final long serialVersionUID = 6278413329363946235L;

	int id;
	
	int bocbranchid;
	
	int regionId;
	
	int districtId;
	
	/**
	 * Starts as an empty list so getFeatureList is non-null for a new instance; setFeatureList can
	 * still replace it with null.
	 */
	List<FeatureData> featureList = new LinkedList<FeatureData>();
	
	double longtitude;
	
	double latitude;
	
	String nextTicketNo;
	
	String processingTicketNo;
	
	String nameEn;
	
	String nameZht;
	
	String nameZhs;
	
	String addressEn;
	
	String addressZht;
	
	String addressZhs;
	
	String phone;
	
	String fax;
	
	String officehourEn;
	
	String officehourZht;
	
	String officehourZhs;
	
	/**
	 * The distance text and distanceFloat are set independently, and nothing here keeps them in
	 * step.
	 */
	String distance;
	
	float distanceFloat;
	
	String prefix;
	
	private boolean isBranch;

	boolean isSelected;

	public String getNextTicketNo() {
		return nextTicketNo;
	}

	public void setNextTicketNo(String nextTicketNo) {
		this.nextTicketNo = nextTicketNo;
	}

	public String getProcessingTicketNo() {
		return processingTicketNo;
	}

	public void setProcessingTicketNo(String processingTicketNo) {
		this.processingTicketNo = processingTicketNo;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBocbranchid() {
		return bocbranchid;
	}

	public void setBocbranchid(int bocbranchid) {
		this.bocbranchid = bocbranchid;
	}

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public int getDistrictId() {
		return districtId;
	}

	public void setDistrictId(int districtId) {
		this.districtId = districtId;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getNameEn() {
		return nameEn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public String getNameZht() {
		return nameZht;
	}

	public void setNameZht(String nameZht) {
		this.nameZht = nameZht;
	}

	public String getNameZhs() {
		return nameZhs;
	}

	public void setNameZhs(String nameZhs) {
		this.nameZhs = nameZhs;
	}

	public String getAddressEn() {
		return addressEn;
	}

	public void setAddressEn(String addressEn) {
		this.addressEn = addressEn;
	}

	public String getAddressZht() {
		return addressZht;
	}

	public void setAddressZht(String addressZht) {
		this.addressZht = addressZht;
	}

	public String getAddressZhs() {
		return addressZhs;
	}

	public void setAddressZhs(String addressZhs) {
		this.addressZhs = addressZhs;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getOfficehourEn() {
		return officehourEn;
	}

	public void setOfficehourEn(String officehourEn) {
		this.officehourEn = officehourEn;
	}

	public String getOfficehourZht() {
		return officehourZht;
	}

	public void setOfficehourZht(String officehourZht) {
		this.officehourZht = officehourZht;
	}

	public String getOfficehourZhs() {
		return officehourZhs;
	}

	public void setOfficehourZhs(String officehourZhs) {
		this.officehourZhs = officehourZhs;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public float getDistanceFloat() {
		return distanceFloat;
	}

	public void setDistanceFloat(float distanceFloat) {
		this.distanceFloat = distanceFloat;
	}

	public List<FeatureData> getFeatureList() {
		return featureList;
	}

	public void setFeatureList(List<FeatureData> featureList) {
		this.featureList = featureList;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

    /**
     * English is checked first, then simplified Chinese, and any other locale falls back to the
     * traditional Chinese name, so if both checks were true the English name wins. The chosen
     * field is returned as is, null included, with no fallback to another language.
     */
    public String getName() {
        if (Utils.isEnglishLocale()) {
            return nameEn;
        } else if (Utils.isSimplifiedChinese()) {
            return nameZhs;
        } else {
            return nameZht;
        }
    }
    
    /**
     * Same order and fallback as getName, applied to the three address fields.
     */
    public String getAddress() {
        if (Utils.isEnglishLocale()) {
            return addressEn;
        } else if (Utils.isSimplifiedChinese()) {
            return addressZhs;
        } else {
            return addressZht;
        }
    }

	public boolean isBranch() {
		return isBranch;
	}

	public void setIsBranch(boolean isBranch) {
		this.isBranch = isBranch;
	}
}
