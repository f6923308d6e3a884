/*
 * Holds one detail entry of a "latest" promotion: a title, body content and three image references
 * at normal, big and large sizes. Each field is set and read through a plain accessor pair, with
 * no checks or defaults.
 */
package com.brilalix.com.data;

public class PromotionLatestDetailsData {
    private String detailTitle;
    private String detailContent;
    /**
     * Each of the three image fields is stored on its own, and nothing checks that all sizes are
     * present or agree.
     */
    private String detailimagesNormal;
    private String detailimagesBig;
    private String detailimagesLarge;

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

    public String getDetailimagesNormal() {
        return detailimagesNormal;
    }

    public void setDetailimagesNormal(String detailimagesNormal) {
        this.detailimagesNormal = detailimagesNormal;
    }

    public String getDetailimagesBig() {
        return detailimagesBig;
    }

    public void setDetailimagesBig(String detailimagesBig) {
        this.detailimagesBig = detailimagesBig;
    }

    public String getDetailimagesLarge() {
        return detailimagesLarge;
    }

    public void setDetailimagesLarge(String detailimagesLarge) {
        this.detailimagesLarge = detailimagesLarge;
    }
}
