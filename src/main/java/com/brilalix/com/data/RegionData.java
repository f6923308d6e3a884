/*
 * Describes one district row: an id, the regionId it belongs to, district and region names in En,
 * Zht and Zhs variants, and a displayOrder. It is Serializable, and other classes in the package
 * can reach its fields directly as well as through the accessors.
 */
package com.brilalix.com.data;

import java.io.Serializable;

public class RegionData implements Serializable {

    /**
     * A fixed serialVersionUID keeps streams written earlier readable after recompiling; changing
     * it makes deserialising those streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 7299997030372373970L;
    /**
     * Fields are package-private, so other classes in com.brilalix.com.data can read and write them
     * without the accessors.
     */
    int id;
    /**
     * regionId is kept apart from id, and nothing here ties the two together.
     */
    int regionId;
    String districtNameEn;
    String districtNameZht;
    String districtNameZhs;
    String regionNameEn;
    String regionNameZht;
    String regionNameZhs;
    /**
     * displayOrder is only stored; this class does no sorting by it.
     */
    int displayOrder;


    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getRegionId() {
        return regionId;
    }
    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }
    public String getDistrictNameEn() {
        return districtNameEn;
    }
    public void setDistrictNameEn(String districtNameEn) {
        this.districtNameEn = districtNameEn;
    }
    public String getDistrictNameZht() {
        return districtNameZht;
    }
    public void setDistrictNameZht(String districtNameZht) {
        this.districtNameZht = districtNameZht;
    }
    public String getDistrictNameZhs() {
        return districtNameZhs;
    }
    public void setDistrictNameZhs(String districtNameZhs) {
        this.districtNameZhs = districtNameZhs;
    }
    public String getRegionNameEn() {
        return regionNameEn;
    }
    public void setRegionNameEn(String regionNameEn) {
        this.regionNameEn = regionNameEn;
    }
    public String getRegionNameZht() {
        return regionNameZht;
    }
    public void setRegionNameZht(String regionNameZht) {
        this.regionNameZht = regionNameZht;
    }
    public String getRegionNameZhs() {
        return regionNameZhs;
    }
    public void setRegionNameZhs(String regionNameZhs) {
        this.regionNameZhs = regionNameZhs;
    }
    public int getDisplayOrder() {
        return displayOrder;
    }
    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }


}
