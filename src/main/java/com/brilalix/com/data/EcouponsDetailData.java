/*
 * Holds one e-coupon's details as read from a JSON reply: id, name, text fields, a phone number
 * with its note, a start and end date and three icon sizes. Each getter and setter reads or writes
 * its own field and nothing more, so the class carries no rules of its own. With Gson's default
 * naming, each private field is filled from the JSON key of the same name, so renaming a field
 * changes which key fills it.
 */
package com.brilalix.com.data;

import java.io.Serializable;

/**
 * Gson bean.
 */
public class EcouponsDetailData implements Serializable {
    /**
     * couponId is a primitive long, so a reply without the key leaves 0, and a missing id cannot
     * be told apart from an id of 0.
     */
    private long couponId;
    private String couponName;
    private String couponContent;
    private String couponDetail;
    private String couponTc;
    private String tel;
    private String telInfo;
    /**
     * Both dates stay as the server's text; nothing here parses or compares them, so any format
     * check or ordering is up to the reader.
     */
    private String startDate;
    private String endDate;
    /**
     * The three icon fields are independent values, one per size; no getter falls back to another
     * size, so each can be null on its own.
     */
    private String iconNormal;
    private String iconBig;
    private String iconLarge;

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

    public String getCouponDetail() {
        return couponDetail;
    }

    public void setCouponDetail(String couponDetail) {
        this.couponDetail = couponDetail;
    }

    public String getCouponTc() {
        return couponTc;
    }

    public void setCouponTc(String couponTc) {
        this.couponTc = couponTc;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTelInfo() {
        return telInfo;
    }

    public void setTelInfo(String telInfo) {
        this.telInfo = telInfo;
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


}
