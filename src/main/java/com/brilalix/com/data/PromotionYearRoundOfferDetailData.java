/*
 * Holds one detailed year-round offer: discount, type and list ids, icon references at three text
 * sizes, a title, content and terms. Every member is a plain accessor pair with no defaults or
 * checks.
 */
package com.brilalix.com.data;

public class PromotionYearRoundOfferDetailData {

    // 折扣Id
    private int discountId;

    /**
     * An int, and 0 until set.
     */
    private int typeId;

    /**
     * An int, like discountId. Both default to 0, so 0 cannot be told apart from "not set".
     */
    private int discountListId;

    // 图标普通字号
    private String imageNormal;

    // 图标大字号
    private String imageBig;

    // 图标超大字号
    private String imageLarge;

    // 优惠标题
    private String title;

    // 优惠内容
    private String content;

    // 优惠条款
    private String tc;

    /**
     * This discountId is an int, while the discountId of PromotionYearRoundOfferData is a String,
     * so comparing the two needs a conversion.
     */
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

}
