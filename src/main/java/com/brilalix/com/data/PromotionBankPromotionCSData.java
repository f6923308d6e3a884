/*
 * Wraps one list of PromotionBankPromotionCSInfoData items from a reply; promotionList is null
 * when the key is missing.
 */
package com.brilalix.com.data;

import java.io.Serializable;
import java.util.List;

/**
 * Gson bean.
 */
public class PromotionBankPromotionCSData implements Serializable {
    private List<PromotionBankPromotionCSInfoData> promotionList;

    public List<PromotionBankPromotionCSInfoData> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(List<PromotionBankPromotionCSInfoData> promotionList) {
        this.promotionList = promotionList;
    }


}
