/*
 * Holds one "latest" promotion for a list and its banner: an int id, a title, banner and list-icon
 * references at three sizes each, and the detail entries shown for it. All members are plain
 * accessors, so the object is only as complete as whatever fills it.
 */
package com.brilalix.com.data;

import java.util.List;

public class PromotionLatestPromotionData {
    private int id;
    private String title;
    /**
     * The banner is the large picture and the list icon is the small one. Each comes in normal,
     * big and large variants, and the caller chooses which one to use.
     */
    private String bannerNormal;
    private String bannerBig;
    private String bannerLarge;
    private String listiconNormal;
    private String listiconBig;
    private String listiconLarge;
    /**
     * The getter returns this same list reference and the setter stores the list it is given, so
     * changes made through either one show up in this object.
     */
    private List<PromotionLatestDetailsData> latestDetailsList;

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

    public List<PromotionLatestDetailsData> getLatestDetailsList() {
        return latestDetailsList;
    }

    public void setLatestDetailsList(List<PromotionLatestDetailsData> latestDetailsList) {
        this.latestDetailsList = latestDetailsList;
    }

}
