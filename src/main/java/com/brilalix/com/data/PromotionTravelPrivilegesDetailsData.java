/*
 * Holds one detail entry of a travel-privilege promotion: a title, content and image references at
 * normal, big and large sizes, each read and written through plain accessors.
 */
package com.brilalix.com.data;

public class PromotionTravelPrivilegesDetailsData {

    private String detailTitle;
    private String detailContent;
    private String detailImagesNormal;
    private String detailImagesBig;
    private String detailImagesLarge;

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

    /**
     * The accessor names spell "images" with a lower-case i, while the fields use an upper-case I.
     * Code that looks up members by name has to use the accessor spelling.
     */
    public String getDetailimagesNormal() {
        return detailImagesNormal;
    }

    public void setDetailimagesNormal(String detailImagesNormal) {
        this.detailImagesNormal = detailImagesNormal;
    }

    public String getDetailimagesBig() {
        return detailImagesBig;
    }

    public void setDetailimagesBig(String detailImagesBig) {
        this.detailImagesBig = detailImagesBig;
    }

    public String getDetailimagesLarge() {
        return detailImagesLarge;
    }

    public void setDetailimagesLarge(String detailImagesLarge) {
        this.detailImagesLarge = detailImagesLarge;
    }

}
