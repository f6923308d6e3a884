/*
 * Describes one year-round offer tab: a discount id, a type id, a label name, a normal-size icon
 * and its list of paging entries. Two static filters take a list of these offers and return a new
 * list of the entries whose discountId matches a category constant. The platinum filter also
 * writes log lines through Logger2 at the start, for each match, and when the input list is null.
 */
package com.brilalix.com.data;

import com.brilalix.com.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class PromotionYearRoundOfferData {

    /**
     * These category keys are public and non-final, so any code can reassign them, and that
     * changes what both filters match.
     */
    public static String PromotionYearRoundOfferData_YEAR = "year";

    public static String PromotionYearRoundOfferData_PLATINUM = "platinum";

    /**
     * A second spelling of the platinum key. The platinum filter accepts either spelling.
     */
    public static String PromotionYearRoundOfferData_PLANTINUM = "plantinum";

    // 折扣id
    private String discountId;

    // 折扣类型
    private String typeId;

    // 标签名称
    private String name;

    // 列表显示普通字号图标
    private String imageNormal;

    // 折扣详情列表
    private List<PromotionPagingData> discountList;

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public String getImageNormal() {
        return imageNormal;
    }

    public void setImageNormal(String imageNormal) {
        this.imageNormal = imageNormal;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public List<PromotionPagingData> getDiscountList() {
        return discountList;
    }

    public void setDiscountList(List<PromotionPagingData> discountList) {
        this.discountList = discountList;
    }

    /**
     * Always returns a new list, which is empty for null input, and keeps the input order. The
     * comparison is exact and case-sensitive: "Year" does not match "year".
     */
    public static List<PromotionYearRoundOfferData> getYearRoundOfferTypeList_YEAR(List<PromotionYearRoundOfferData> promotionYearRoundOfferDataList) {
        List<PromotionYearRoundOfferData> yearRoundOfferTypeList = new ArrayList<PromotionYearRoundOfferData>();

        if (promotionYearRoundOfferDataList != null) {
            for (PromotionYearRoundOfferData promotionYearRoundOfferData : promotionYearRoundOfferDataList) {
                // Calls equals on the element's discountId, so a null element or a null discountId
                // throws NullPointerException.
                if (promotionYearRoundOfferData.getDiscountId().equals(PromotionYearRoundOfferData.PromotionYearRoundOfferData_YEAR)) {
                    yearRoundOfferTypeList.add(promotionYearRoundOfferData);
                }

            }
        }
        return yearRoundOfferTypeList;
    }

    /**
     * Returns a new list of the entries whose discountId equals either platinum spelling, in input
     * order. It writes log output while it runs, and null input gives an empty list plus one log
     * line.
     */
    public static List<PromotionYearRoundOfferData> getYearRoundOfferTypeList_PLATINUM(List<PromotionYearRoundOfferData> promotionYearRoundOfferDataList) {
        char[] tag = new char[4];
        tag[2] = (char) (0xfffff064 ^ 0xfffff025);
        tag[3] = (char) (tag[2] ^ 0x15);
        tag[1] = (char) (tag[3] ^ 0x18);
        tag[0] = (char) (tag[3] ^ 4);
        // Logs once on entry, under a four-character tag built at runtime.
        Logger2.log(new String(tag).intern(), new String(new char[] { (char) (0x3dce ^ 0x3dff) }).intern());
        List<PromotionYearRoundOfferData> yearRoundOfferTypeList = new ArrayList<PromotionYearRoundOfferData>();

        if (promotionYearRoundOfferDataList != null) {

            for (PromotionYearRoundOfferData promotionYearRoundOfferData : promotionYearRoundOfferDataList) {
                // The exact PLATINUM key is tested first, so an entry is added at most once even
                // though there are two branches.
                if (promotionYearRoundOfferData.getDiscountId().equals(PromotionYearRoundOfferData.PromotionYearRoundOfferData_PLATINUM)) {
                    yearRoundOfferTypeList.add(promotionYearRoundOfferData);
                    char[] platinumTag = new char[4];
                    platinumTag[3] = (char) (0x4e8 ^ 0x4bc);
                    platinumTag[2] = (char) (platinumTag[3] ^ 0x15);
                    platinumTag[1] = (char) (platinumTag[2] ^ 0xd);
                    platinumTag[0] = (char) (platinumTag[1] ^ 0x1c);
                    Logger2.log(new String(platinumTag).intern(), new String(new char[] { (char) (0x305e ^ 0x306c) }).intern());
                }
                else if (promotionYearRoundOfferData.getDiscountId().equals(PromotionYearRoundOfferData.PromotionYearRoundOfferData_PLANTINUM)) {
                    yearRoundOfferTypeList.add(promotionYearRoundOfferData);
                    char[] plantinumTag = new char[5];
                    plantinumTag[1] = (char) (0x88d ^ 0x8c1);
                    plantinumTag[0] = (char) (plantinumTag[1] ^ 0x1c);
                    plantinumTag[4] = (char) (plantinumTag[1] ^ 0x18);
                    plantinumTag[3] = (char) (plantinumTag[1] ^ 2);
                    plantinumTag[2] = (char) (plantinumTag[1] ^ 0xd);
                    Logger2.log(new String(plantinumTag).intern(), new String(new char[] { (char) (0xc5a ^ 0xc69) }).intern());
                }

            }
        }
        else {
            // Null input does not throw here. It logs a tag and a fourteen-character message, both
            // built at runtime, and falls through to return the empty list.
            char[] emptyTag = new char[4];
            emptyTag[1] = (char) (0xffffb0d0 ^ 0xffffb09c);
            emptyTag[3] = (char) (emptyTag[1] ^ 0x18);
            emptyTag[0] = (char) (emptyTag[3] ^ 4);
            emptyTag[2] = (char) (emptyTag[1] ^ 0xd);
            char[] message = new char[14];
            message[6] = (char) (0xffffd67d ^ 0xffffd65d);
            message[13] = (char) (message[6] ^ 0x4c);
            message[10] = (char) (message[6] ^ 0x4e);
            message[11] = (char) (message[10] ^ 0x1b);
            message[5] = (char) (message[13] ^ 9);
            message[12] = (char) (message[10] ^ 2);
            message[7] = (char) (message[12] ^ 0x51);
            message[3] = (char) (message[11] ^ 7);
            message[9] = (char) (message[3] ^ 0x52);
            message[4] = (char) (message[13] ^ 0xf);
            message[0] = (char) (message[10] ^ 0x1d);
            message[2] = (char) (message[10] ^ 0x1b);
            message[1] = (char) (message[7] ^ 0x52);
            message[8] = (char) (message[11] ^ 0x48);
            Logger2.log(new String(emptyTag).intern(), new String(message).intern());
        }
        return yearRoundOfferTypeList;
    }

}
