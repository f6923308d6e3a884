/*
 * Holds one e-coupon entry as plain fields filled by Gson by field name.
 */
package com.brilalix.com.data;

import java.io.Serializable;

/**
 * Gson bean.
 */
public class EcouponsData implements Serializable {
    /**
     * A primitive long, so a missing id becomes 0, not null.
     */
    private long couponId;
    private String couponName;
    private String couponContent;
    /**
     * isFull and isUserFull are ints rather than booleans; a missing key leaves 0, and nothing
     * here limits them to 0 and 1.
     */
    private int isFull;
    private int isUserFull;
    /**
     * Dates stay as text; nothing here parses or orders them.
     */
    private String startDate;
    private String endDate;
    /**
     * The one icon string; a missing value stays null.
     */
    private String iconNormal;

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponContent() {
        return couponContent;
    }

    public void setCouponContent(String couponContent) {
        this.couponContent = couponContent;
    }

    public int getIsFull() {
        return isFull;
    }

    public void setIsFull(int isFull) {
        this.isFull = isFull;
    }

    public int getIsUserFull() {
        return isUserFull;
    }

    public void setIsUserFull(int isUserFull) {
        this.isUserFull = isUserFull;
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


}
