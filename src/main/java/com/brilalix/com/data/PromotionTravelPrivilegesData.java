/*
 * Holds one travel-privilege promotion: a title, banner and list-icon references at three text
 * sizes each, start and expiry strings, and its detail entries. Every member is a plain accessor
 * pair, so no defaults, date parsing or validation happen here.
 */
package com.brilalix.com.data;

import java.util.List;

public class PromotionTravelPrivilegesData {

    /**
     * The numeric promotion id, which is 0 until set.
     */
    private int id;

    // 促销标题
    private String title;

    // 促销信息大图 (普通)
    private String bannerNormal;

    // 促销信息大图 (大字号)
    private String bannerBig;

    // 促销信息大图 (超大字号)
    private String bannerLarge;

    // 促销列表小图 (普通)
    private String listiconNormal;

    // 促销列表小图 (大字号)
    private String listiconBig;

    // 促销列表小图 (超大字号)
    private String listiconLarge;

    // 开始日期
    private String start;

    // 结束日期
    private String expire;

    // 详情列表
    private List<PromotionTravelPrivilegesDetailsData> traveDetailsList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getListiconNormal() {
        return listiconNormal;
    }

    public void setListiconNormal(String listiconNormal) {
        this.listiconNormal = listiconNormal;
    }

    public String getListiconBig() {
        return listiconBig;
    }

    public void setListiconBig(String listiconBig) {
        this.listiconBig = listiconBig;
    }

    public String getListiconLarge() {
        return listiconLarge;
    }

    public void setListiconLarge(String listiconLarge) {
        this.listiconLarge = listiconLarge;
    }

    /**
     * Dates are kept as strings exactly as supplied, with no parsing or format check.
     */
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
     * The field and its accessors are spelled "trave". The returned list is the stored reference,
     * so changes to it change this object.
     */
    public List<PromotionTravelPrivilegesDetailsData> getTraveDetailsList() {
        return traveDetailsList;
    }

    /**
     * The list is stored without a copy or null check.
     */
    public void setTraveDetailsList(List<PromotionTravelPrivilegesDetailsData> traveDetailsList) {
        this.traveDetailsList = traveDetailsList;
    }

}
