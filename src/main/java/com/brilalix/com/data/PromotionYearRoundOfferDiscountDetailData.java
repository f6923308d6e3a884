/*
 * Holds one discount's display data for a year-round offer: three ids, a list image in three
 * sizes, and a detail view with title, images in three sizes, content and detailTc text. It is a
 * plain mutable bean: each field has a getter and setter that store or return the value as given,
 * with no checks or conversion.
 */
package com.brilalix.com.data;

public class PromotionYearRoundOfferDiscountDetailData {
    /**
     * The three int ids default to 0 until set, so a 0 cannot be told apart from an id that was
     * never assigned.
     */
    private int discountId;
    private int typeId;
    private int discountListId;
    /**
     * Strings stay null until set; each group of three image fields is split by the size suffixes
     * normal, big and large, and nothing here chooses between them, so callers pick the size.
     */
    private String imageNormal;
    private String imageBig;
    private String imageLarge;
    private String detailTitle;
    private String detailImageNormal;
    private String detailImageBig;
    private String detailImageLarge;
    private String detailContent;
    private String detailTc;

    /**
     * The empty constructor lets callers create a blank instance and fill it through the setters.
     */
    public PromotionYearRoundOfferDiscountDetailData() {
    }

    public int getDiscountId() {
        return discountId;
    }

    public void setDiscountId(int discountId) {
        this.discountId = discountId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getDiscountListId() {
        return discountListId;
    }

    public void setDiscountListId(int discountListId) {
        this.discountListId = discountListId;
    }

    public String getImageNormal() {
        return imageNormal;
    }

    public void setImageNormal(String imageNormal) {
        this.imageNormal = imageNormal;
    }

    public String getImageBig() {
        return imageBig;
    }

    public void setImageBig(String imageBig) {
        this.imageBig = imageBig;
    }

    public String getImageLarge() {
        return imageLarge;
    }

    public void setImageLarge(String imageLarge) {
        this.imageLarge = imageLarge;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    public String getDetailImageNormal() {
        return detailImageNormal;
    }

    public void setDetailImageNormal(String detailImageNormal) {
        this.detailImageNormal = detailImageNormal;
    }

    public String getDetailImageBig() {
        return detailImageBig;
    }

    public void setDetailImageBig(String detailImageBig) {
        this.detailImageBig = detailImageBig;
    }

    public String getDetailImageLarge() {
        return detailImageLarge;
    }

    public void setDetailImageLarge(String detailImageLarge) {
        this.detailImageLarge = detailImageLarge;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    public String getDetailTc() {
        return detailTc;
    }

    public void setDetailTc(String detailTc) {
        this.detailTc = detailTc;
    }
}
