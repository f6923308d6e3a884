/*
 * Holds a year-round offer discount category: its ids, name, list image and the
 * PromotionListItemData entries under it, as a mutable bean with plain getters and setters.
 */
package com.brilalix.com.data;

import java.util.List;

public class PromotionYearRoundOfferDiscountListData {
    private int discountId;
    private int typeId;
    private String name;
    private String imageNormal;
    private List<PromotionListItemData> discountList;

    public PromotionYearRoundOfferDiscountListData() {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageNormal() {
        return imageNormal;
    }

    public void setImageNormal(String imageNormal) {
        this.imageNormal = imageNormal;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this object; it is null until setDiscountList runs.
     */
    public List<PromotionListItemData> getDiscountList() {
        return discountList;
    }

    public void setDiscountList(List<PromotionListItemData> discountList) {
        this.discountList = discountList;
    }
}
