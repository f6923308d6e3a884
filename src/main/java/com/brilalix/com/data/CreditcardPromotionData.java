/*
 * Pairs a promotion name with an int cardType, both filled by Gson by field name; a missing
 * cardType stays 0.
 */
package com.brilalix.com.data;

import java.io.Serializable;

/**
 * Gson bean.
 */
public class CreditcardPromotionData implements Serializable {
    private String name;
    private int cardType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }


}
